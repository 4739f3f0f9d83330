/*
 * Declares no methods of its own; everything comes from BaseListener.
 */
package com.cytenor.anterroom.contacts.Listener;

public interface onModifyGroupNameListener extends BaseListener //修改群名称监听
{
}
