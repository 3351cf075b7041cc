/*
 * Sends the saved-program screen's server requests and reports the results through ICollectView.
 * getCollectList loads page 1 for a device type code and adds the stored central version only for
 * some codes; every response or error ends with getDataComplete. The two deleteCollect overloads
 * send either event kind and report success only when the error code is "0", passing the caller's
 * position back unchanged.
 */
package com.melrirex.project628x9.ui.collect;

import android.content.Context;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.Collect;
import com.melrirex.project628x9.bean.event.DeleteCollectEvent;
import com.melrirex.project628x9.bean.event.DeleteProgramEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;

import rx.Subscriber;

public class CollectPresenterImpl {

    private static final String TAG = "CollectPresenterImpl";

    private Context mContext;
    private ICollectView iView;
    private RetrofitManager mRetrofitManager;

    public CollectPresenterImpl(Context context, ICollectView iView) {
        mContext = context;
        this.iView = iView;
        mRetrofitManager = RetrofitManager.getInstance(context);
    }

    /**
     * typeCode must be non-null because equals is called on it; the fragment passes "" as its
     * default.
     */
    public void getCollectList(int pageSize, String typeCode) {
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance();
        String centerVersion = "";
        // For these five codes the stored central version is sent. For any other code, including
        // 628R (which the fragment's reset check does cover), it stays empty.
        if (typeCode.equals("628X")
                || typeCode.equals("OG-8598")
                || typeCode.equals("EC-628X-04")
                || typeCode.equals("EC-628X9-RES")
                || typeCode.equals("EC-628X-OGJ")) {
            centerVersion = preferenceUtil.getStringValue("central_version", "");
        }
        LogUtil.i(TAG, "getCollectList --- centerVersion = " + centerVersion);
        mRetrofitManager.getCollectList(1,
                pageSize,
                typeCode,
                centerVersion,
                new Subscriber<BaseResponse<Collect>>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.i(TAG, "onCompleted --- getCollectList");
                    }

                    // On error, both failure and completion fire, so the refresh indicator stops
                    // either way.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.i(TAG, "onError --- getCollectList");
                        iView.getCollectListFailure();
                        iView.getDataComplete();
                    }

                    @Override
                    public void onNext(BaseResponse<Collect> collectBaseResponse) {
                        LogUtil.i(TAG, "onNext --- getCollectList");
                        // A missing response or data object counts as failure. A data object
                        // holding a null list is passed on, and the fragment ignores it.
                        if (collectBaseResponse != null && collectBaseResponse.getData() != null) {
                            iView.getCollectListSuccess(collectBaseResponse.getData().getList());
                        } else {
                            iView.getCollectListFailure();
                        }
                        iView.getDataComplete();
                    }
                });
    }

    /**
     * The position is not used in the request; it is only handed back to deleteCollectSuccess so
     * the view removes the matching row.
     */
    public void deleteCollect(int position, DeleteCollectEvent collectEvent) {
        LogUtil.i(TAG, "deleteCollect --- position = " + position);
        LogUtil.i(TAG, "deleteCollect --- deleteCollect = " + collectEvent);
        mRetrofitManager.deleteCollect(collectEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- deleteCollect");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- deleteCollect");
                iView.deleteCollectFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtil.i(TAG, "onNext --- deleteCollect");
                if (baseResponse != null) {
                    // "0" is the only success code; a null response, any other code or an error
                    // reports failure, and onCompleted only logs.
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.deleteCollectSuccess(position);
                    } else {
                        iView.deleteCollectFailure();
                    }
                } else {
                    iView.deleteCollectFailure();
                }
            }
        });
    }

    /**
     * Same flow as the DeleteCollectEvent overload, but for a DeleteProgramEvent.
     */
    public void deleteCollect(int position, DeleteProgramEvent programEvent) {
        LogUtil.i(TAG, "deleteCollect --- position = " + position);
        LogUtil.i(TAG, "deleteCollect --- deleteProgramEvent = " + programEvent);
        mRetrofitManager.deleteCollect(programEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- deleteCollect");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- deleteCollect");
                iView.deleteCollectFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtil.i(TAG, "onNext --- deleteCollect");
                if (baseResponse != null) {
                    if ("0".equals(baseResponse.getErrCode())) {
                        iView.deleteCollectSuccess(position);
                    } else {
                        iView.deleteCollectFailure();
                    }
                } else {
                    iView.deleteCollectFailure();
                }
            }
        });
    }
}
