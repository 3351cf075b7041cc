/*
 * Shows the user's saved programs in a three-column grid and lets the user replay or remove them.
 * initView wires up the grid, the tap and delete callbacks, pull-to-refresh and a
 * CollectPresenterImpl, then starts the first load; the presenter answers through the ICollectView
 * callbacks below. A tap checks the device type's reset flag, the Bluetooth connection and the
 * power state, then builds a ProgramListBean and sends its command by program type. A delete asks
 * for confirmation, then sends a request whose kind depends on the program type. Both flows read
 * collectList by adapter position, and each non-empty load replaces that list.
 */
package com.melrirex.project628x9.ui.collect;

import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melrirex.project628x9.R;
import com.melrirex.project628x9.adapter.CollectionAdapter;
import com.melrirex.project628x9.bean.CollectProgram;
import com.melrirex.project628x9.bean.ProgramListBean;
import com.melrirex.project628x9.bean.event.DeleteCollectEvent;
import com.melrirex.project628x9.bean.event.DeleteProgramEvent;
import com.melrirex.project628x9.ble.BleHelper;
import com.melrirex.project628x9.ui.base.BaseActivity;
import com.melrirex.project628x9.ui.base.BaseFragment;
import com.melrirex.project628x9.util.AppUtil;
import com.melrirex.project628x9.util.LogUtil;
import com.melrirex.project628x9.util.PreferenceUtil;
import com.melrirex.project628x9.util.ProgramUtil;
import com.melrirex.project628x9.widget.CustomDialogFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class CollectFragment extends BaseFragment implements ICollectView {

    private static final String TAG = "CollectFragment";

    /**
     * Only page 1 is requested with this size, so the whole saved list is expected in one
     * response.
     */
    private static final int PAGE_SIZE = 10_000;

    /**
     * Set by casting getActivity in initView; the host must be a BaseActivity or the cast throws.
     */
    private BaseActivity activity;
    private PreferenceUtil preferenceUtil;

    private ConstraintLayout layoutNoData;
    private SmartRefreshLayout smartRefreshLayout;
    private RecyclerView recyclerView;
    private CollectionAdapter collectAdapter;

    private CollectPresenterImpl presenter;

    /**
     * Items in grid order; tap and delete positions index into this list, so it must match what
     * the adapter shows. getCollectListSuccess replaces the reference rather than copying into it.
     */
    private List<CollectProgram> collectList = new ArrayList<>();

    @Override
    public void initView(View view) {
        activity = (BaseActivity) getActivity();
        preferenceUtil = PreferenceUtil.newInstance();

        layoutNoData = view.findViewById(R.id.constraint_layout_no);

        collectAdapter = new CollectionAdapter(activity);
        recyclerView = view.findViewById(R.id.recycle_view_collection);
        recyclerView.setAdapter(collectAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));

        // Both callbacks look up collectList by the position the adapter passes in.
        collectAdapter.setListener(new CollectionAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, String command) {
                // Drops taps that AppUtil.isNormalClick rejects.
                if (!AppUtil.isNormalClick()) {
                    return;
                }
                String deviceTypeCode = preferenceUtil.getStringValue("device_type_code", "");
                // For these six device type codes a set resetPosition flag blocks the tap with a
                // toast. Any other code, including the empty default, skips the check.
                switch (deviceTypeCode) {
                    case "628X":
                    case "OG-8598":
                    case "EC-628X-04":
                    case "EC-628X9-RES":
                    case "EC-628X-OGJ":
                    case "628R":
                        if (resetPosition) {
                            showToast(R.string.reset_position);
                            return;
                        }
                        break;
                    default:
                        break;
                }
                // Without a connected device the user is prompted and nothing is sent.
                if (BleHelper.getBleDevice() == null) {
                    AppUtil.prompt(activity);
                    return;
                }
                if (!powerState) {
                    // power on before sending the program
                    sendCommand("01");
                }
                // Pauses half a second on the calling thread on every tap, whether or not the
                // power command above was sent, before the program command follows.
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                LogUtil.i(TAG, "onItemClick --- position = " + position + " --- command = " + command);
                CollectProgram collectProgram = collectList.get(position);
                LogUtil.i(TAG, "onItemClick --- collectProgram = " + collectProgram);
                // A null or empty name becomes "" so that getProgramIcon, the bean and BleHelper
                // all get a non-null value.
                String name = TextUtils.isEmpty(collectProgram.getProgramName()) ? "" :
                        collectProgram.getProgramName();
                String newCommand;
                String programIcon = ProgramUtil.getProgramIcon(name);
                // The ternary mixes an int resource id and a String, so String.valueOf receives an
                // Object. With no icon, the mipmap id is stored as its decimal text; otherwise the
                // icon string is stored as is.
                ProgramListBean program = new ProgramListBean(
                        -1L,
                        collectProgram.getProgramId(),
                        name,
                        "1",
                        "1",
                        TextUtils.isEmpty(collectProgram.getCommand()) ? "" : collectProgram.getCommand(),
                        -1,
                        -1,
                        collectProgram.getType(),
                        String.valueOf(TextUtils.isEmpty(programIcon)
                                ? R.mipmap.ic_home_intelligent_program : programIcon),
                        AppUtil.getIsNewCommand()
                );
                LogUtil.i(TAG, "onItemClick --- program = " + program);
                // Type 1 sends the command unchanged, type 2 as a combined command, and type 3
                // with "01" appended, e.g. command "X" becomes "X01". For type 3, the name and the
                // full command are also kept on BleHelper. Any other type sends nothing.
                switch (program.getType()) {
                    case 1:
                        sendCommand(program.getCommand());
                        break;
                    case 2:
                        sendCombinedCommand(program.getCommand());
                        break;
                    case 3:
                        newCommand = program.getCommand() + "01";
                        LogUtil.i(TAG, "onItemClick --- newCommand = " + newCommand);
                        sendIntelligentCommand(newCommand);
                        BleHelper.setIntelligentName(name);
                        BleHelper.setIntelligentCommand(newCommand);
                        break;
                }
            }

            @Override
            public void onDeleteItem(int position) {
                CustomDialogFragment fragment = CustomDialogFragment.newInstance(
                        R.string.delete_collect_program,
                        new CustomDialogFragment.DialogClickListener() {
                            @Override
                            public void onSureClick() {
                                // The position is the one captured when the delete icon was
                                // tapped, and it is read only now, after confirmation.
                                CollectProgram collectProgram = collectList.get(position);
                                String deviceTypeCode = preferenceUtil
                                        .getStringValue("device_type_code", "");
                                LogUtil.i(TAG, "onDeleteItem --- typeCode = " + deviceTypeCode);
                                LogUtil.i(TAG, "onDeleteItem --- collectProgram = " + collectProgram);
                                // Types 1 and 2 send a DeleteCollectEvent carrying the program id;
                                // type 3 sends a DeleteProgramEvent with only the command and type
                                // code. Other types make no request.
                                switch (collectProgram.getType()) {
                                    case 1:
                                    case 2:
                                        DeleteCollectEvent deleteCollectEvent = new DeleteCollectEvent();
                                        deleteCollectEvent.setCommand(collectProgram.getCommand());
                                        deleteCollectEvent.setProgramId(collectProgram.getProgramId());
                                        deleteCollectEvent.setTypeCode(deviceTypeCode);
                                        presenter.deleteCollect(position, deleteCollectEvent);
                                        break;
                                    case 3:
                                        DeleteProgramEvent deleteProgramEvent = new DeleteProgramEvent();
                                        deleteProgramEvent.setCommand(collectProgram.getCommand());
                                        deleteProgramEvent.setTypeCode(deviceTypeCode);
                                        presenter.deleteCollect(position, deleteProgramEvent);
                                        break;
                                }
                            }

                            @Override
                            public void onCancelClick() {
                                // do nothing
                            }
                        });
                // The dialog cannot be dismissed by back or an outside touch; only its buttons
                // close it.
                fragment.setCancelable(false);
                fragment.show(activity.getSupportFragmentManager(), TAG);
            }
        });

        // Pulling down reloads through getData, which empties the grid first.
        smartRefreshLayout = view.findViewById(R.id.smart_reference_collect);
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> getData());

        // The presenter is created after the adapter because getData below needs both, so the
        // first load starts as soon as the view is set up.
        presenter = new CollectPresenterImpl(activity, this);
        getData();
    }

    /**
     * The list is cleared at once (it is the adapter's list, so the grid is told); it is replaced
     * only when a non-empty result arrives.
     */
    public void getData() {
        // After a failure, a null list or an empty result, collectList stays empty, so taps and
        // deletes find no items.
        collectList.clear();
        collectAdapter.notifyDataSetChanged();
        presenter.getCollectList(PAGE_SIZE, preferenceUtil.getStringValue("device_type_code", ""));
    }

    /**
     * Sets the delete flag on every item and rebinds the grid by setting the adapter again.
     */
    public void showDeleteIcon(boolean show) {
        for (CollectProgram collectProgram : collectList) {
            collectProgram.setShowDelete(show);
            LogUtil.i(TAG, "showDeleteIcon --- collectProgram = " + collectProgram);
        }
        // Pull-to-refresh is disabled while delete icons show and enabled again once they are
        // hidden.
        smartRefreshLayout.setEnableRefresh(!show);
        collectAdapter.setData(collectList);
        recyclerView.setAdapter(collectAdapter);
    }

    @Override
    public void getCollectListSuccess(List<CollectProgram> collectPrograms) {
        LogUtil.i(TAG, "getCollectListSuccess --- 获取用户收藏列表成功");
        // A null list leaves the grid, the no-data layout and collectList as they were.
        if (collectPrograms == null) {
            return;
        }
        LogUtil.i(TAG, "getCollectListSuccess --- collectPrograms.size() = " +
                collectPrograms.size());
        // Empty result: the grid is hidden and the no-data layout shown, while collectList keeps
        // the cleared state from getData.
        if (collectPrograms.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            layoutNoData.setVisibility(View.VISIBLE);
        } else {
            // The received list itself becomes collectList, and the adapter is set again to rebind
            // the grid.
            collectList = collectPrograms;
            recyclerView.setVisibility(View.VISIBLE);
            layoutNoData.setVisibility(View.GONE);
            collectAdapter.setData(collectList);
            recyclerView.setAdapter(collectAdapter);
        }
    }

    @Override
    public void getCollectListFailure() {
        // Only logs; the grid keeps the empty state left by getData and whatever visibility the
        // previous load set.
        LogUtil.i(TAG, "getCollectListFailure --- 获取用户收藏列表失败");
    }

    @Override
    public void getDataComplete() {
        LogUtil.i(TAG, "getDataComplete --- 请求数据结束之后界面的显示动作");
        // Stops the pull-to-refresh animation; the presenter calls this after every list response
        // and every error.
        smartRefreshLayout.finishRefresh();
    }

    @Override
    public void deleteCollectSuccess(int position) {
        LogUtil.i(TAG, "deleteCollectSuccess --- 取消收藏程序成功 ");
        // Removes the entry through the adapter at the position captured when delete was tapped.
        collectAdapter.removeData(position);
        showToast(R.string.delete_collect_success);
    }

    @Override
    public void deleteCollectFailure() {
        LogUtil.i(TAG, "deleteCollectFailure --- 取消收藏程序失败");
        showToast(R.string.delete_collect_failure);
    }

    @Override
    public int setLayoutId() {
        return R.layout.fragment_collection;
    }
}
