/*
 * Lets the user pick which massage programs appear on the home screen. On start it lists the
 * programs stored in add table 3, each row checked from its stored selection. Only if that table
 * is empty does it ask AllProgramPresenterImpl for the full list, store the non-default groups and
 * show them again. List rows follow programList in order, which lets the confirm button map
 * checked positions back to program objects.
 */
package com.melrirex.project628x9.ui.home.add;

import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.bean.AllProgram;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.ProgramTypeListBean;
import com.melrirex.project628x9.database.DaoManager;
import com.melrirex.project628x9.ui.base.AllProgramPresenterImpl;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.IAllProgramView;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.ProgramUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加程序到首页：列出添加表中的程序（为空时从服务器获取并存入添加表），已添加的预先勾选。
 * Confirming returns result code 1 with the checked programs as "selectProgramList"; HomeFragment
 * stores them in the home table and the add-table selection.
 */
public class AddProgramActivity extends BaseActivity implements IAllProgramView, View.OnClickListener {
    private static final String TAG = "AddProgramActivity";

    private DaoManager daoManager;
    private ListView listView;
    private List<ProgramListBean> programList = new ArrayList<>();

    @Override
    public int setLayoutId() {
        return R.layout.activity_add_program;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setTitleText(R.string.add_program);
        titleBar.setBackListener(this);
        titleBar.setRightText(R.string.dialog_sure, R.color.color_blue);
        titleBar.setRightTextListener(this);
    }

    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        daoManager = DaoManager.getInstance(this);
        listView = findViewById(R.id.list_add_program);
        // Multiple choice mode makes the ListView track checked rows itself; onClick reads them
        // back from getCheckedItemPositions.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        if (!showLocalData()) {
            new AllProgramPresenterImpl(this, this).getAllProgramList();
        }
    }

    /**
     * 显示添加表中的程序，返回是否有数据
     */
    private boolean showLocalData() {
        // The current isNewCommand value is passed with the table name; it is the same value
        // stamped on every program stored in getAllProgramListSuccess.
        List<ProgramListBean> list = daoManager.queryAddProgram(AppUtil.getTableName(3), AppUtil.getIsNewCommand());
        if (list == null || list.isEmpty()) {
            return false;
        }
        // programList is replaced only when rows exist, and the adapter below is built from it in
        // the same order.
        programList = list;
        List<String> names = new ArrayList<>();
        for (ProgramListBean program : programList) {
            String name = ProgramUtil.getProgramName(this, program.getName());
            // A program without a localized name shows its raw name from program.getName().
            names.add(TextUtils.isEmpty(name) ? program.getName() : name);
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        for (int i = 0; i < programList.size(); i++) {
            // Rows start checked from each program's stored select flag, so programs already added
            // appear ticked.
            listView.setItemChecked(i, programList.get(i).isSelect());
        }
        return true;
    }

    @Override
    public void getAllProgramListSuccess(AllProgram allProgram) {
        LogUtil.i(TAG, "getAllProgramListSuccess --- 获取所有按摩程序列表成功");
        List<ProgramTypeListBean> typeList = new ArrayList<>();
        if (allProgram.getProgramTypeList() != null) {
            for (ProgramTypeListBean type : allProgram.getProgramTypeList()) {
                // The "默认" programs are already on the home grid.
                if (type == null || TextUtils.isEmpty(type.getName()) || "默认".equals(type.getName())
                        || type.getProgramList() == null) {
                    continue;
                }
                for (ProgramListBean program : type.getProgramList()) {
                    // Each program is tagged with its group's id and name, and gets an icon when
                    // it has a name, before the group is stored.
                    program.setProgramTypeId(type.getId());
                    program.setProgramTypeName(type.getName());
                    if (!TextUtils.isEmpty(program.getName())) {
                        program.setIcon(ProgramUtil.getProgramIcon(program.getName()));
                    }
                    program.setIsNewCommand(AppUtil.getIsNewCommand());
                }
                typeList.add(type);
            }
        }
        // Insert, then re-query, so the screen shows what the table holds; an empty result, for
        // example when every group was skipped, ends with the no-network toast.
        daoManager.insertAddProgram(AppUtil.getTableName(3), typeList);
        if (!showLocalData()) {
            showToast(R.string.no_network);
        }
    }

    @Override
    public void getAllProgramListFailure() {
        LogUtil.i(TAG, "getAllProgramListFailure --- 获取按摩程序列表失败");
        showToast(R.string.no_network);
    }

    @Override
    public void onClick(View v) {
        // Other clicks reaching this listener, including the back button's, are ignored here.
        if (v.getId() != R.id.tv_right) {
            return;
        }
        ArrayList<ProgramListBean> selectProgramList = new ArrayList<>();
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < programList.size(); i++) {
            // Position i in the checked array is row i of the adapter and index i of programList;
            // rows never touched read false.
            if (checked != null && checked.get(i)) {
                selectProgramList.add(programList.get(i));
            }
        }
        LogUtil.i(TAG, "onClick --- selectProgramList.size() = " + selectProgramList.size());
        Intent intent = new Intent();
        intent.putExtra("selectProgramList", selectProgramList);
        // Code 1 is returned even when the list is empty.
        setResult(1, intent);
        finish();
    }
}
