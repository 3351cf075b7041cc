/*
 * Connects the massage screen to the server's favourites calls: checking whether a program is a
 * favourite, adding it and removing it, each in two overloads keyed by a different event type.
 * Every method reads its request from the event and hands it to the shared RetrofitManager with an
 * anonymous RxJava Subscriber. That subscriber turns the outcome into one success or failure
 * callback on the IMassageView given at construction. onCompleted only logs, so the view hears
 * about a request only through onNext or onError. The presenter holds no state besides these two
 * references.
 */
package com.melrirex.project628x9.ui.home.massage;

import com.melrirex.project628x9.bean.BaseResponse;
import com.melrirex.project628x9.bean.IsCollect;
import com.melrirex.project628x9.bean.event.CollectEvent;
import com.melrirex.project628x9.bean.event.CollectProgramEvent;
import com.melrirex.project628x9.bean.event.DeleteCollectEvent;
import com.melrirex.project628x9.bean.event.DeleteProgramEvent;
import com.melrirex.project628x9.bean.event.IsCollectEvent;
import com.melrirex.project628x9.bean.event.IsProgramCollectEvent;
import com.melrirex.project628x9.network.RetrofitManager;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.util.LogUtil;

import rx.Subscriber;

/**
 *@Description: 按摩Activity的Presenter层
 */
public class MassagePresenterImpl {

    /**
     * Tag for every LogUtil line, taken from the simple class name.
     */
    private static final String TAG = MassagePresenterImpl.class.getSimpleName();

    /**
     * Obtained once in the constructor and shared by all six requests.
     */
    private RetrofitManager mRetrofitManager;
    /**
     * Receiver of every result; it is called from the subscribers after each request returns, not
     * from the method that started the request.
     */
    private IMassageView iView;

    public MassagePresenterImpl(BaseActivity baseActivity, IMassageView iView) {
        this.iView = iView;
        // The manager instance comes from getInstance with the activity, and both fields are set
        // before any request can be made.
        mRetrofitManager = RetrofitManager.getInstance(baseActivity);
    }

    /**
     * 按程序ID判断程序是否被收藏
     */
    public void isCollect(IsCollectEvent isCollectEvent) {
        // This overload identifies the program by its numeric id plus the device type code; the
        // command-based overload below repeats the same result handling.
        int programId = isCollectEvent.getProgramId();
        String deviceTypeCode = isCollectEvent.getTypeCode();
        mRetrofitManager.isCollect(programId, deviceTypeCode, new Subscriber<BaseResponse<IsCollect>>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- isCollect");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- isCollect");
                // Transport or parsing errors end in the same failure callback as an empty reply.
                iView.isCollectFailure();
            }

            @Override
            public void onNext(BaseResponse<IsCollect> baseResponse) {
                LogUtil.i(TAG, "onNext --- isCollect");
                // A null response and a response without data both count as failure, so
                // isCollectSuccess is only handed a non-null IsCollect.
                if (baseResponse == null || baseResponse.getData() == null) {
                    iView.isCollectFailure();
                } else {
                    iView.isCollectSuccess(baseResponse.getData());
                }
            }
        });
    }

    /**
     * 按指令判断程序是否被收藏
     */
    public void isCollect(IsProgramCollectEvent isProgramCollectEvent) {
        // Here the program is identified by its command string instead of an id, together with the
        // device type code.
        String command = isProgramCollectEvent.getCommand();
        String deviceTypeCode = isProgramCollectEvent.getTypeCode();
        mRetrofitManager.isCollect(command, deviceTypeCode, new Subscriber<BaseResponse<IsCollect>>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- isCollect");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- isCollect");
                iView.isCollectFailure();
            }

            @Override
            public void onNext(BaseResponse<IsCollect> baseResponse) {
                LogUtil.i(TAG, "onNext --- isCollect");
                if (baseResponse == null || baseResponse.getData() == null) {
                    iView.isCollectFailure();
                } else {
                    iView.isCollectSuccess(baseResponse.getData());
                }
            }
        });
    }

    /**
     * 收藏程序
     */
    public void collect(CollectProgramEvent collectProgramEvent) {
        // The whole event is logged before the request is sent.
        LogUtil.i(TAG, "collect --- collectProgramEvent = " + collectProgramEvent);
        mRetrofitManager.collect(collectProgramEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- collect");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- collect");
                iView.collectFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtil.i(TAG, "onNext --- collect");
                // A null body is reported as failure and returns early, so getErrCode is never
                // called on null.
                if (baseResponse == null) {
                    iView.collectFailure();
                    return;
                }
                // Only the error code string "0" counts as success; calling equals on the literal
                // also sends a null code to failure instead of throwing.
                if ("0".equals(baseResponse.getErrCode())) {
                    // The name handed to the view comes from the request event, not from the
                    // server reply.
                    iView.collectSuccess(collectProgramEvent.getProgramName());
                } else {
                    iView.collectFailure();
                }
            }
        });
    }

    /**
     * 收藏程序
     */
    public void collect(CollectEvent collectEvent) {
        // Same flow as the CollectProgramEvent overload; only the type of the request event
        // differs.
        LogUtil.i(TAG, "collect --- collectEvent = " + collectEvent);
        mRetrofitManager.collect(collectEvent, new Subscriber<BaseResponse>() {
            @Override
            public void onCompleted() {
                LogUtil.i(TAG, "onCompleted --- collect");
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.i(TAG, "onError --- collect");
                iView.collectFailure();
            }

            @Override
            public void onNext(BaseResponse baseResponse) {
                LogUtil.i(TAG, "onNext --- collect");
                if (baseResponse == null) {
                    iView.collectFailure();
                    return;
                }
                if ("0".equals(baseResponse.getErrCode())) {
                    iView.collectSuccess(collectEvent.getProgramName());
                } else {
                    iView.collectFailure();
                }
            }
        });
    }

    /**
     * 取消收藏程序
     */
    public void deleteCollect(DeleteCollectEvent deleteCollectEvent) {
        // Removal mirrors collect: a null body or any code other than "0" means failure.
        LogUtil.i(TAG, "deleteCollect --- deleteCollect = " + deleteCollectEvent);
        mRetrofitManager.deleteCollect(deleteCollectEvent, new Subscriber<BaseResponse>() {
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
                if (baseResponse == null) {
                    iView.deleteCollectFailure();
                    return;
                }
                if ("0".equals(baseResponse.getErrCode())) {
                    // Unlike collectSuccess, the removal callback carries no program name.
                    iView.deleteCollectSuccess();
                } else {
                    iView.deleteCollectFailure();
                }
            }
        });
    }

    /**
     * 取消收藏程序
     */
    public void deleteCollect(DeleteProgramEvent deleteProgramEvent) {
        // Overload for a DeleteProgramEvent; its result handling is identical to the
        // DeleteCollectEvent version.
        LogUtil.i(TAG, "deleteCollect --- deleteProgramEvent = " + deleteProgramEvent);
        mRetrofitManager.deleteCollect(deleteProgramEvent, new Subscriber<BaseResponse>() {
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
                if (baseResponse == null) {
                    iView.deleteCollectFailure();
                    return;
                }
                if ("0".equals(baseResponse.getErrCode())) {
                    iView.deleteCollectSuccess();
                } else {
                    iView.deleteCollectFailure();
                }
            }
        });
    }
}
