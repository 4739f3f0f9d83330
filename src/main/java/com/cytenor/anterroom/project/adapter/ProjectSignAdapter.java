/*
 * Reuses the member list's rows unchanged; only the constructor is declared, passing the context
 * up.
 */
package com.cytenor.anterroom.project.adapter;

import android.content.Context;

/**
 * 需要签收的成员多选列表（与成员列表同样的行，由 ListView 的多选模式标记）
 */
public class ProjectSignAdapter extends ProjectMemberAdapter {

    public ProjectSignAdapter(Context context) {
        super(context);
    }
}
