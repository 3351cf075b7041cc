/*
 * Callbacks through which AboutUsPresenterImpl reports the app update check result to the About Us
 * screen.
 */
package com.melrirex.project628x9.ui.setting.about;

import com.melrirex.project628x9.bean.UpdateInfo;
import com.melrirex.project628x9.ui.base.IBaseView;

public interface IAboutUsView extends IBaseView {

    void appUpdateSuccess(UpdateInfo updateInfo);

    void appUpdateFailure();

}
