/*
 * Callbacks the country presenter uses to deliver the area list or report a failure.
 */
package com.melrirex.project628x9.ui.first;

import com.melrirex.project628x9.bean.Country;

import java.util.List;

public interface IFirstSettingView {

    void getCountryListSuccess(List<Country> countryList);

    void getCountryListFailure();
}
