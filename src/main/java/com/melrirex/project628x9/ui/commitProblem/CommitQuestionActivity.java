/*
 * Collects a feedback report of up to four screenshots plus a text description, and submits it
 * through CommitProblemPresenterImpl, which calls back commitSuccess or commitFailure. Screenshots
 * are picked in a gallery opened with request code 188. The question/suggestion kind is picked in
 * ChooseCommitActivity with request code 1001. Both results arrive in onActivityResult and update
 * selectList or type. On submit, each selected image's compressed file becomes Base64 in
 * mPictures, and the trimmed text must reach ten characters. A progress dialog then stays up until
 * one of the callbacks hides it.
 */
package com.melrirex.project628x9.ui.commitProblem;

import android.content.Intent;
import android.content.res.Resources;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.melrirex.project628x9.R;
import com.melrirex.project628x9.ui.base.BasePermissionActivity;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LanguageUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ToastUtils;
import com.melrirex.project628x9.widget.ChoosePicView.GridViewAdapter;
import com.melrirex.project628x9.widget.MyEditText;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 *     desc   : 提交问题反馈 Activity
 * </pre>
 */

public class CommitQuestionActivity extends BasePermissionActivity implements
        GridViewAdapter.OnPicDelListener, View.OnClickListener, ICommitProblemView {
    private static final String TAG = CommitQuestionActivity.class.getSimpleName();
    private static final String HOTLINE_TW = "0800000000";
    private static final String HOTLINE_CN = "400-0000000";
    private static final String HOTLINE_HK = "852-00000000";
    private static final String HOTLINE_SGP = "065-00000000";
    private static final String HOTLINE_VNM = "848-00000000";
    private static final String HOTLINE_MYS = "603-00000000";
    private static final String HOTLINE_PHL = "632-0000000";
    private static final String HOTLINE_TH = "02-000-0000";
    private GridViewAdapter mGridViewAdapter;
    private GridView mGridView;
    private TextView tvPicSize;
    private TextView tvChoosePerson;
    private TextView tvLength;
    private MyEditText etQuestion;
    /**
     * Holds the current screenshots. The gallery result replaces it and onPicDel shrinks it, and
     * it is handed back to the gallery so earlier picks stay checked.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private Resources mResources;
    /**
     * Four Base64 slots, one per screenshot, reused across submit taps.
     */
    private String mPictures[] = {"", "", "", ""};
    /**
     * 1 means question and 2 means suggestion; it is sent to the chooser as default_type and
     * updated from the chooser's result.
     */
    private int type = 1;
    private CommitProblemPresenterImpl mPresenter;

    @Override
    public int setLayoutId() {
        return R.layout.activity_commit_question;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        showTitleBar(true);
        mResources = getResources();
        titleBar.setTitleText(mResources.getString(R.string.commit_problem));
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        mGridView = (GridView) findViewById(R.id.photo);
        tvPicSize = findViewById(R.id.max_pic);
        tvChoosePerson = findViewById(R.id.activity_commit_question_tv_choose);
        tvChoosePerson.setOnClickListener(this);
        findViewById(R.id.tv_commit).setOnClickListener(this);

        // 图片选择区
        mGridViewAdapter = new GridViewAdapter(this, selectList, 4, this);
        mGridView.setAdapter(mGridViewAdapter);

        // 问题描述区
        tvLength = findViewById(R.id.tv_edt_length);
        etQuestion = findViewById(R.id.activity_commit_qudetion_edt);
        etQuestion.addTextChangedListener(textWatcher);

        // 初始化选择图片点击事件
        initGridView();

        // 服务热线电话
        TextView tvServiceHoneline = findViewById(R.id.tv_service_hotline);
        tvServiceHoneline.setText(String.format(getString(R.string.service_hotline), getHotline()));

        // 初始化业务处理类
        mPresenter = new CommitProblemPresenterImpl(this, this);
    }

    /**
     * 请求存储与相机权限，获取成功后清理图片缓存
     */
    private void getPermission() {
        new RxPermissions(this).request("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA")
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onNext(Boolean granted) {
                        if (granted) {
                            PictureFileUtils.deleteCacheDirFile(CommitQuestionActivity.this);
                        } else {
                            showToast(getString(R.string.picture_jurisdiction));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }
                });
    }

    /**
     * gridView 选择相册照片响应事件
     */
    private void initGridView() {
        mGridView.setOnItemClickListener((parent, view, position, id) -> {
            LogUtil.i(TAG, "initGridView --- position = " + position);
            LogUtil.i(TAG, "initGridView --- id = " + id);
            LogUtil.i(TAG, "initGridView --- selectList.size() = " + selectList.size());
            LogUtil.i(TAG, "initGridView --- parent.getChildCount() = " + parent.getChildCount());

            // Goes straight to the gallery when four images are already chosen or when the tapped
            // cell is not the last one. Only a tap on the last cell with fewer than four images
            // goes through the permission check first.
            if (4 == selectList.size() || position != parent.getChildCount() - 1) {
                intoAddPic();
            } else {
                checkPhotoPermission();
            }
        });
    }

    private void intoAddPic() {
        // Opens an image-only picker in multi-select mode that allows 0 to 4 images, with camera
        // and compression on. The result comes back to onActivityResult under request code 188.
        PictureSelector.create(this, LanguageUtil.getSelectLanguageLocale())
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNumber(4)
                .minSelectNumber(0)
                .imageSpanCount(4)
                .selectionMode(2)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .compress(true)
                .glideOverride(160, 160)
                .withAspectRatio(16, 9)
                .hideBottomControls(false)
                .isGif(false)
                .selectionMedia(selectList)
                .previewEggs(false)
                .minimumCompressSize(100)
                .forResult(188);
    }

    /**
     * 获取此国家或者此区域的服务热线
     *
     * @return 电话号码字符串
     */
    private String getHotline() {
        String hotline = "";
        // The stored area code selects the hotline. An unknown or empty code leaves hotline empty,
        // so the formatted text shows no number.
        String countryAreaCode = PreferenceUtil.newInstance().getStringValue("country_areaCode", "");
        LogUtil.i(TAG, "getHotline ---国家区域编码--- countryAreaCode = " + countryAreaCode);
        switch (countryAreaCode) {
            // 台湾
            case "00886":
                hotline = HOTLINE_TW;
                break;
            // 中国
            case "0086":
                hotline = HOTLINE_CN;
                break;
            // 中国香港
            case "852":
                hotline = HOTLINE_HK;
                break;
            // 新加坡
            case "65":
                hotline = HOTLINE_SGP;
                break;
            // 越南
            case "84":
                hotline = HOTLINE_VNM;
                break;
            // 马来西亚
            case "60":
                hotline = HOTLINE_MYS;
                break;
            // 菲律宾
            case "63":
                hotline = HOTLINE_PHL;
                break;
            // 泰国
            case "66":
                hotline = HOTLINE_TH;
                break;
            // 其他区域无热线
            default:
                break;
        }
        LogUtil.i(TAG, "getHotline ---服务热线电话--- hotline = " + hotline);
        return hotline;
    }

    /**
     * 删除事件
     *
     * @param localMedia 删除本地多媒体
     */
    @Override
    public void onPicDel(LocalMedia localMedia) {
        // Removes the item by equality from the shared list, then updates the "n/4" counter and
        // the adapter; for example, removing one of three images shows "2/4".
        selectList.remove(localMedia);
        tvPicSize.setText(selectList.size() + "/4");
        mGridViewAdapter.refreshAdapter(selectList);
    }

    /**
     * 权限获取成功后进入相册
     */
    @Override
    public void onPermissionSuccess() {
        super.onPermissionSuccess();
        // Reached after the base permission flow started by checkPhotoPermission succeeds.
        intoAddPic();
    }

    /**
     * 权限检查
     */
    private void checkPhotoPermission() {
        getPicPermission();
    }

    /**
     * 提交成功
     */
    @Override
    public void commitSuccess() {
        LogUtil.i(TAG, "commitSuccess --- 提交问题反馈成功");
        // Hides the dialog shown on submit before the activity closes.
        hideKpProgress();
        showToast(mResources.getString(R.string.commit_question_succeed));
        finish();
    }

    /**
     * 提交失败
     *
     * @param error 提交失败文案
     */
    @Override
    public void commitFailure(String error) {
        LogUtil.i(TAG, "commitFailure --- 提交问题反馈失败 --- error = " + error);
        hideKpProgress();
        // The server's message is only logged; the user always sees a fixed failure text.
        showToast(mResources.getString(R.string.commit_question_fail));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.i(TAG, "onActivityResult ---请求码--- requestCode = " + requestCode);
        LogUtil.i(TAG, "onActivityResult ---返回码--- resultCode = " + resultCode);

        // A cancelled picker or chooser returns a different result code and leaves the current
        // selection and type untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    for (LocalMedia media : selectList) {
                        LogUtil.i(TAG, "onActivityResult --- localMedia.getPath() = " + media.getPath());
                    }
                    tvPicSize.setText(selectList.size() + "/4");
                    mGridViewAdapter.refreshAdapter(selectList);
                    break;
                case 1001:
                    // 提问类型选择
                    type = data.getIntExtra("result_type", 1);
                    tvChoosePerson.setText(mResources.getString(type == 1 ? R.string.question : R.string.suggest));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 点击事件
     *
     * @param v 控件
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_commit_question_tv_choose:
                Intent intent = new Intent(this, ChooseCommitActivity.class);
                // Passes the current type so the chooser opens with that choice already checked.
                intent.putExtra("default_type", type);
                startActivityForResult(intent, 1001);
                break;
            case R.id.tv_commit:
                // 所选图片的base64字符串集合
                for (int i = 0; i < selectList.size(); i++) {
                    // Reads the compressed path produced by the picker's compress option, not the
                    // original file path.
                    mPictures[i] = AppUtil.imageToBase64(selectList.get(i).getCompressPath());
                }
                // 清空未选图片的位置
                for (int i = selectList.size(); i < mPictures.length; i++) {
                    mPictures[i] = "";
                }
                // 判断输入是否合法
                String content = etQuestion.getText().toString().trim();
                // Length is counted after trim, so "  too short  " (nine characters once trimmed)
                // is rejected with the notice toast.
                if (!TextUtils.isEmpty(content) && content.length() >= 10) {
                    // 显示等待对话框
                    showKpProgress(null);
                    // 提交问题建议反馈
                    mPresenter.doCommitProblem(type, content, mPictures[0], mPictures[1], mPictures[2], mPictures[3]);
                } else {
                    ToastUtils.showShortToast(CommitQuestionActivity.this,
                            mResources.getString(R.string.commit_question_notice));
                }
                break;
            default:
                break;
        }
    }

    /**
     * 输入框文字监听
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            LogUtil.i(TAG, etQuestion.getText().toString() + "<--");
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            Editable etEdit = etQuestion.getText();
            int length = etEdit.length();
            // Enforces a hard cap of 400 characters. The text is cut back and the cursor restored,
            // clamped to the new end. For example, pasting up to 410 characters with the cursor at
            // 410 leaves 400 characters and the cursor at 400.
            if (length > 400) {
                int selEndIndex = Selection.getSelectionEnd(etEdit);
                String str = etEdit.toString();
                String newStr = str.substring(0, 400);
                // setText fires this watcher again, but the text is then exactly 400 long, so this
                // branch is not re-entered.
                etQuestion.setText(newStr);
                // Read again because setText replaces the editable that etEdit pointed to.
                etEdit = etQuestion.getText();

                int newLen = etEdit.length();
                if (selEndIndex > newLen) {
                    selEndIndex = etEdit.length();
                }
                Selection.setSelection(etEdit, selEndIndex);
            }
            LogUtil.i(TAG, etQuestion.getText().toString() + "<--");
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Shows the length after any truncation done in onTextChanged.
            tvLength.setText("" + etQuestion.getText().toString().length());
            LogUtil.i(TAG, etQuestion.getText().toString() + "<--" + etQuestion.getText().toString().length());
        }
    };
}
