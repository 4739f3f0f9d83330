/*
 * View callback that receives contact search results as a raw, untyped ArrayList.
 */
package com.cytenor.anterroom.contacts.View;

import com.cytenor.anterroom.common.view.BaseView;

import java.util.ArrayList;

public interface AddNewContactView extends BaseView
{
    void searchNewContactSuccess(ArrayList arrayList);
}
