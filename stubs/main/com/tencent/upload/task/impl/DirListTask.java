// Stand-in for the Tencent COS upload SDK's DirListTask: lists a directory's children among the objects kept in memory, a page at a time.
package com.tencent.upload.task.impl;

import com.tencent.upload.Const;
import com.tencent.upload.task.Dentry;
import com.tencent.upload.task.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The pattern argument is ignored, so files and directories are always listed together, unlike the
 * SDK, where it limits the listing to directories only, files only or both.
 */
public class DirListTask extends Task {
    private final String bucket;
    private final String path;
    private final int num;
    private final boolean order;
    private final String prefix;
    private final IListener listener;

    public interface IListener {
        void onSuccess(CmdTaskRsp result);

        void onFailure(int ret, String msg);
    }

    public static class CmdTaskRsp {
        public ArrayList<Dentry> inodes;
        public boolean hasMore;
        public String content;
    }

    public DirListTask(Const.FileType fileType, String bucket, String path, int num, int pattern, boolean order, String prefix, IListener listener) {
        this.bucket = bucket;
        this.path = path;
        this.num = num;
        this.order = order;
        this.prefix = prefix == null ? "" : prefix;
        this.listener = listener;
    }

    @Override
    public void execute(Map<String, Boolean> objects) {
        String dir = dirKey(bucket, path);
        if (!dir.equals(dirKey(bucket, "")) && !objects.containsKey(dir)) {
            listener.onFailure(ERR_NOT_FOUND, "no such directory: " + dir);
            return;
        }
        List<String> children = new ArrayList<>();
        for (String key : objects.keySet()) {
            if (!key.startsWith(dir) || key.equals(dir)) {
                continue;
            }
            String rest = key.substring(dir.length());
            int slash = rest.indexOf('/');
            if ((slash < 0 || slash == rest.length() - 1) && rest.startsWith(prefix)) {
                children.add(key);
            }
        }
        Collections.sort(children);
        if (order) {
            Collections.reverse(children);
        }
        CmdTaskRsp rsp = new CmdTaskRsp();
        rsp.inodes = new ArrayList<>();
        for (String key : children.subList(0, Math.min(num, children.size()))) {
            boolean isDir = objects.get(key);
            String name = key.substring(dir.length(), isDir ? key.length() - 1 : key.length());
            rsp.inodes.add(new Dentry(name, key, isDir));
        }
        rsp.hasMore = children.size() > num;
        rsp.content = rsp.hasMore ? children.get(num - 1) : "";
        listener.onSuccess(rsp);
    }
}
