// Stand-in for the Tencent IM SDK's TIMGroupManager: groups kept in this process with new ids; callbacks on the main looper.
package com.tencent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public class TIMGroupManager {
    private static final int ERR_GROUP_NOT_FOUND = 10010;

    private static TIMGroupManager instance;

    private final Map<String, Group> groups = new HashMap<>();

    private static class Group {
        String name;
        final Set<String> members = new LinkedHashSet<>();

        Group(String name) {
            this.name = name;
        }
    }

    public static synchronized TIMGroupManager getInstance() {
        if (instance == null) {
            instance = new TIMGroupManager();
        }
        return instance;
    }

    /**
     * The type is ignored in this stub; the real SDK creates a group of the type asked for.
     */
    public void createGroup(String type, List<String> members, String name, final TIMValueCallBack<String> cb) {
        final String groupId = "@TGS#" + UUID.randomUUID().toString().replace("-", "").substring(0, 10).toUpperCase();
        Group group = new Group(name);
        String self = TIMManager.getInstance().getIdentification();
        if (self != null) {
            group.members.add(self);
        }
        if (members != null) {
            group.members.addAll(members);
        }
        synchronized (groups) {
            groups.put(groupId, group);
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                cb.onSuccess(groupId);
            }
        });
    }

    public void quitGroup(String groupId, TIMCallBack cb) {
        Group group = group(groupId);
        if (group != null) {
            synchronized (groups) {
                group.members.remove(TIMManager.getInstance().getIdentification());
            }
        }
        // A group this process never made (the backend or another member's phone made it) is held by the IM service:
        // leaving it succeeds there too.
        answer(true, cb);
    }

    public void deleteGroup(String groupId, TIMCallBack cb) {
        Group group;
        synchronized (groups) {
            group = groups.remove(groupId);
        }
        answer(group != null, cb);
    }

    public void inviteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        changeMembers(groupId, members, true, cb);
    }

    public void deleteGroupMember(String groupId, List<String> members, TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        changeMembers(groupId, members, false, cb);
    }

    public void modifyGroupName(String groupId, String name, TIMCallBack cb) {
        Group group = group(groupId);
        if (group != null) {
            synchronized (groups) {
                group.name = name;
            }
        }
        answer(group != null, cb);
    }

    private void changeMembers(String groupId, List<String> members, boolean add, final TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        final Group group = group(groupId);
        final List<TIMGroupMemberResult> results = new ArrayList<>();
        if (group != null) {
            synchronized (groups) {
                for (String member : members) {
                    boolean changed = add ? group.members.add(member) : group.members.remove(member);
                    results.add(new TIMGroupMemberResult(member, changed ? 1 : 0));
                }
            }
        }
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (group == null) {
                    cb.onError(ERR_GROUP_NOT_FOUND, "group not found");
                } else {
                    cb.onSuccess(results);
                }
            }
        });
    }

    /**
     * Stands for the IM server's REST API for groups as the app's backend calls it (create_group, add_group_member,
     * delete_group_member, destroy_group): from now on the group holds just these members; null destroys it.
     */
    public void serverSetMembers(String groupId, Collection<String> members) {
        synchronized (groups) {
            if (members == null) {
                groups.remove(groupId);
                return;
            }
            if (!groups.containsKey(groupId)) {
                groups.put(groupId, new Group(null));
            }
            groups.get(groupId).members.clear();
            groups.get(groupId).members.addAll(members);
        }
    }

    List<String> membersOf(String groupId) {
        Group group = group(groupId);
        synchronized (groups) {
            return group == null ? new ArrayList<String>() : new ArrayList<>(group.members);
        }
    }

    private Group group(String groupId) {
        synchronized (groups) {
            return groups.get(groupId);
        }
    }

    private void answer(final boolean found, final TIMCallBack cb) {
        TIMManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                if (found) {
                    cb.onSuccess();
                } else {
                    cb.onError(ERR_GROUP_NOT_FOUND, "group not found");
                }
            }
        });
    }
}
