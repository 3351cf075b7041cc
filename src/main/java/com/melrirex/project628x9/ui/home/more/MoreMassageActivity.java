/*
 * Shows the massage programs grouped by type in a three-column grid that does not scroll. A
 * description panel shows the selected program's remark text and up to four intensity icons, and a
 * start button sends the selected program to the device. initView first reads the program list
 * from the local database, and only when that is empty does it ask AllProgramPresenterImpl for the
 * server list; the success callback tags, stores and caches those programs. localProgramList feeds
 * every tab: getCurrentProgram filters it by type name and refreshes the panel, updateData resets
 * the selection and rebinds the adapter, and item clicks update the panel directly.
 */
package com.melrirex.project628x9.ui.home.more;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.MoreMassageAdapter;
import com.melrirex.project628x9.bean.AllProgram;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.ProgramTypeListBean;
import com.melrirex.project628x9.database.DaoManager;
import com.melrirex.project628x9.ui.base.AllProgramPresenterImpl;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.IAllProgramView;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MoreMassageActivity extends BaseActivity implements IAllProgramView, View.OnClickListener {

    private static final String TAG = MoreMassageActivity.class.getSimpleName();

    private TextView tvRemarks;
    /**
     * Four intensity icons; updateMassageDescribe marks the first n of them for intensity n.
     */
    private ImageView ivIntensityOne;
    private ImageView ivIntensityTwo;
    private ImageView ivIntensityThree;
    private ImageView ivIntensityFour;
    private MoreMassageAdapter adapter;
    private DaoManager daoManager;
    private RecyclerView recyclerView;
    /**
     * Flat list of all programs across types, filled from the database or the server reply; every
     * tab is filtered from it by programTypeName.
     */
    private List<ProgramListBean> localProgramList=new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.activity_more_massage;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(R.string.more_massage);
        titleBar.setBackListener(this);
    }

    @Override
    public void initView(int applicationContext) {
        super.initView(applicationContext);
        daoManager=DaoManager.getInstance(this);
        // The five tab buttons and the start button share this activity as click listener, so all
        // of them are dispatched in onClick.
        findViewById(R.id.rb_exclusive).setOnClickListener(this);
        findViewById(R.id.rb_theme).setOnClickListener(this);
        findViewById(R.id.rb_area).setOnClickListener(this);
        findViewById(R.id.rb_effect).setOnClickListener(this);
        findViewById(R.id.rb_scenes).setOnClickListener(this);

        tvRemarks =  findViewById(R.id.tv_remarks);
        ivIntensityOne = findViewById(R.id.iv_strength_one);
        ivIntensityTwo = findViewById(R.id.iv_intensity_two);
        ivIntensityThree = findViewById(R.id.iv_intensity_three);
        ivIntensityFour = findViewById(R.id.iv_intensity_four);

        findViewById(R.id.btn_start_massage).setOnClickListener(this);

        adapter = new MoreMassageAdapter(this);
        adapter.setListener(new MoreMassageAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, ProgramListBean program) {
                LogUtil.i(TAG, "onItemClick --- position = " + position);
                LogUtil.i(TAG, "onItemClick --- program = " + program);
                // Selecting an item only refreshes the description panel; sending happens later
                // through the start button, which asks the adapter for its current program.
                updateMassageDescribe(program.getIcon(),program.getIntensity());
            }
        });

        recyclerView = findViewById(R.id.recycle_view_more_massage);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // Adds a 15 pixel left gap to every cell outside the first column: positions 0, 3 and 6
        // get none, while positions 1, 2, 4 and 5 get 15.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                if (parent.getChildAdapterPosition(view) % 3 != 0) {
                    outRect.left = 15;
                }
            }
        });
        // Three columns, with scrolling turned off in both directions so the grid itself never
        // scrolls.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }

            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        });

        // The central version is read and logged only; nothing else here uses it.
        String centerVersion = PreferenceUtil.newInstance().getStringValue("central_version", "");
        LogUtil.i(TAG, "MoreProgram --- centerVersion = " + centerVersion);

        // Cached programs come from the table named by AppUtil.getTableName(2) for the current
        // command flag. A non-empty result opens the "专属" tab at once; otherwise the server list
        // is requested, and the grid stays empty until one of the presenter callbacks arrives.
        localProgramList=daoManager.queryMoreProgram(AppUtil.getTableName(2), AppUtil.getIsNewCommand());
        if (localProgramList!=null&&localProgramList.size() > 0) {
            adapter.setData(getCurrentProgram("专属"));
        }else{
            new AllProgramPresenterImpl(this, this).getAllProgramList();
        }
    }

    private void updateData(ProgramTypeListBean itemInfo) {
        // A null type, or one with no programs, leaves the grid and panel unchanged, so an empty
        // tab keeps showing the previous tab's content.
        if (itemInfo == null) {
            return;
        }
        List<ProgramListBean> programList = itemInfo.getProgramList();
        if (programList == null || programList.size() <= 0) {
            return;
        }
        // 重置列表Item选中状态
        for (int i = 0, size = programList.size(); i < size; i++) {
            ProgramListBean bean = programList.get(i);
            bean.setClick(i == 0);
        }
        // The panel follows the first program because the loop above marked only index 0 as
        // clicked.
        ProgramListBean firstProgramInfo = programList.get(0);
        updateMassageDescribe(firstProgramInfo.getIcon(), firstProgramInfo.getIntensity());
        adapter.setData(itemInfo);
        recyclerView.setAdapter(adapter);
    }

    private ProgramTypeListBean getCurrentProgram(String tag){
        // Returns null only when there is no list at all; a tag with no matches still yields a
        // bean named after the tag, holding an empty list.
        if (localProgramList==null){
            return null;
        }

        List<ProgramListBean> list=new ArrayList<>();

        for (int i = 0; i <localProgramList.size() ; i++) {
            ProgramListBean bean=localProgramList.get(i);
            // Matching is exact on programTypeName, and programs with an empty type name never
            // match any tab.
            if (!TextUtils.isEmpty(bean.getProgramTypeName()) && bean.getProgramTypeName().equals(tag)){
                // The panel is refreshed from the first program of the tag, if there is one.
                if (list.isEmpty()){
                    updateMassageDescribe(bean.getIcon(),bean.getIntensity());
                }
                list.add(bean);
            }
        }
        // The list is new on each call, but its program objects are the same ones held in
        // localProgramList, so the setClick changes made in updateData stay on them.
        ProgramTypeListBean p=new ProgramTypeListBean();
        p.setName(tag);
        p.setProgramList(list);

        return p;
    }

    private void updateMassageDescribe(String icon, int intensity) {
        LogUtil.i(TAG, "updateMassageDescribe --- intensity = " + intensity);
        // The icon field holds a number as text, which is parsed to look up the remark; an empty
        // icon keeps the previous remark on screen.
        if (!TextUtils.isEmpty(icon)) {
            String programRemark = ProgramUtil.getProgramRemark(this, Integer.parseInt(icon));
            tvRemarks.setText(programRemark);
        }
        // Intensity n lights the first n icons: for 3, icons one to three are selected and four is
        // normal. Any value outside 1 to 4 clears all four.
        switch (intensity) {
            case 1:
                ivIntensityOne.setImageResource(R.mipmap.ic_more_massage_strength_selected);
                ivIntensityTwo.setImageResource(R.mipmap.ic_more_massage_strength_normal);
                ivIntensityThree.setImageResource(R.mipmap.ic_more_massage_strength_normal);
                ivIntensityFour.setImageResource(R.mipmap.ic_more_massage_strength_normal);
                break;
            case 2:
                ivIntensityOne.setImageResource(R.mipmap.ic_more_massage_strength_selected);
                ivIntensityTwo.setImageResource(R.mipmap.ic_more_massage_strength_selected);
                ivIntensityThree.setImageResource(R.mipmap.ic_more_massage_strength_normal);
                ivIntensityFour.setImageResource(R.mipmap.ic_more_massage_strength_normal);
                break;
            case 3:
                ivIntensityOne.setImageResource(R.mipmap.ic_more_massage_strength_selected);
                ivIntensityTwo.setImageResource(R.mipmap.ic_more_massage_strength_selected);
                ivIntensityThree.setImageResource(R.mipmap.ic_more_massage_strength_selected);
                ivIntensityFour.setImageResource(R.mipmap.ic_more_massage_strength_normal);
                break;
            case 4:
                ivIntensityOne.setImageResource(R.mipmap.ic_more_massage_strength_selected);
                ivIntensityTwo.setImageResource(R.mipmap.ic_more_massage_strength_selected);
                ivIntensityThree.setImageResource(R.mipmap.ic_more_massage_strength_selected);
                ivIntensityFour.setImageResource(R.mipmap.ic_more_massage_strength_selected);
                break;
            default:
                ivIntensityOne.setImageResource(R.mipmap.ic_more_massage_strength_normal);
                ivIntensityTwo.setImageResource(R.mipmap.ic_more_massage_strength_normal);
                ivIntensityThree.setImageResource(R.mipmap.ic_more_massage_strength_normal);
                ivIntensityFour.setImageResource(R.mipmap.ic_more_massage_strength_normal);
                break;
        }
        String deviceTypeCode = PreferenceUtil.newInstance().getStringValue("device_type_code", "");
        // The fourth icon is shown for the five listed device codes and hidden for the two others;
        // any other code, including the empty default, leaves its visibility as it was.
        switch (deviceTypeCode) {
            case "EC-628X9-RES":
            case "EC-628X-OGJ":
            case "OG-8598":
            case "628X":
            case "EC-628X-04":
                ivIntensityFour.setVisibility(View.VISIBLE);
                break;
            case "628D":
            case "628R":
                ivIntensityFour.setVisibility(View.GONE);
                break;

        }
    }

    @Override
    public void bleDisConnect(boolean isDisconnect) {
        // After the base class handles the disconnect, this screen closes whatever the flag value
        // is.
        super.bleDisConnect(isDisconnect);
        finish();
    }

    @Override
    public void getAllProgramListSuccess(AllProgram allProgramInfo) {
        LogUtil.i(TAG, "getAllProgramListSuccess --- 获取所有按摩程序列表成功");
        if (null == allProgramInfo) {
            return;
        }
        // Only non-null types with a non-empty name other than "默认" are kept.
        List<ProgramTypeListBean> pbList=new ArrayList<>();
        List<ProgramTypeListBean> typeList = allProgramInfo.getProgramTypeList();
        if (typeList != null && typeList.size() > 0) {
            Iterator<ProgramTypeListBean> it = typeList.iterator();
            while (it.hasNext()) {
                ProgramTypeListBean bean=it.next();
                if (bean!=null && !TextUtils.isEmpty(bean.getName()) && !"默认".equals(bean.getName())){
                    pbList.add(bean);
                }
            }
        }

        for (ProgramTypeListBean bean:pbList){
            List<ProgramListBean> programList=bean.getProgramList();
            if (programList != null && programList.size() > 0) {
                for (int i = 0; i < programList.size(); i++) {
                    ProgramListBean programListBean=programList.get(i);
                    // Each program is stamped with its type's id and name, because tabs are later
                    // matched by programTypeName on the flat list.
                    programListBean.setProgramTypeId(bean.getId());
                    programListBean.setProgramTypeName(TextUtils.isEmpty(bean.getName()) ? "" : bean.getName());
                    if (!TextUtils.isEmpty(programListBean.getName())){
                        // The icon is derived from the program name, and updateMassageDescribe
                        // later parses it to look up the remark.
                        String pIcon= ProgramUtil.getProgramIcon(programListBean.getName());
                        programListBean.setIcon(pIcon);
                    }
                    // Only the first program of each type starts out selected, and each program
                    // also records the current command flag.
                    programListBean.setClick(i == 0);
                    programListBean.setIsNewCommand(AppUtil.getIsNewCommand());
                }
            }
        }

        ProgramTypeListBean proBean;
        if (localProgramList == null) {
            localProgramList = new ArrayList<>();
        }
        // Programs of all kept types are flattened in type order and appended to whatever the list
        // already holds.
        for (int i=0;i<pbList.size();i++){
            proBean=pbList.get(i);
            if (proBean.getProgramList() != null) {
                localProgramList.addAll(proBean.getProgramList());
            }
        }
        LogUtil.i(TAG,"getAllProgramListSuccess --- localProgramList.size() = "+localProgramList.size());
        // The flattened list is written to the same table that initView reads, so a later start
        // can fill the grid from the database.
        daoManager.insertMoreProgram(AppUtil.getTableName(2), localProgramList);
        adapter.setData(getCurrentProgram("专属"));
    }

    @Override
    public void getAllProgramListFailure() {
        LogUtil.i(TAG, "获取按摩程序列表失败");
        // On failure, any programs already held still fill the "专属" tab; the no-network toast
        // shows only when there are none.
        if (localProgramList!=null && localProgramList.size()>0){
            adapter.setData(getCurrentProgram("专属"));
        }else{
            showToast(R.string.no_network);
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab button filters the shared list by its fixed type name and reselects the first
        // program of that type.
        switch (v.getId()) {
            case R.id.rb_exclusive:
                updateData(getCurrentProgram("专属"));
                break;
            case R.id.rb_theme:
                updateData(getCurrentProgram("主题"));
                break;
            case R.id.rb_area:
                updateData(getCurrentProgram("区域"));
                break;
            case R.id.rb_effect:
                updateData(getCurrentProgram("功效"));
                break;
            case R.id.rb_scenes:
                updateData(getCurrentProgram("场景"));
                break;
            case R.id.btn_start_massage:
                // Repeated taps are filtered by AppUtil.isNormalClick, and while pauseState is
                // set, switching programs is refused with a toast.
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                if (pauseState) {
                    showToast(R.string.unable_toggle);
                    return;
                }
                ProgramListBean program = adapter.getCurrentProgram();
                LogUtil.i(TAG, "onClick --- program = " + program);
                // Type 1 programs go out through sendCommand and type 2 through
                // sendCombinedCommand; any other type sends nothing.
                switch (program.getType()) {
                    case 1:
                        LogUtil.i(TAG, "固定程序");
                        sendCommand(program.getCommand());
                        break;
                    case 2:
                        LogUtil.i(TAG, "组合程序");
                        sendCombinedCommand(program.getCommand());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
}
