/*
 * Single callback an implementing screen receives once project authority is set.
 */
package com.cytenor.anterroom.project.view;

import com.cytenor.anterroom.common.view.BaseView;

public interface ProjectAuthorityView extends BaseView{

    void setAuthoritySuccess();

}
