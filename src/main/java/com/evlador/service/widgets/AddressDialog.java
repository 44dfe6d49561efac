/*
 * Walks the user through a four-level area choice (province, city, county, area) in a bottom
 * dialog, with one header tab per level, a shared list below and a line under the tabs that slides
 * to the current level. mNowPos names the level being shown. Each level's items come from getArea
 * with the parent's id, or "0" for the top level; the call runs on an IO thread and delivers on
 * the main thread into that level's list and the adapter. Picking an item saves it, clears the
 * next level's list, moves to that level and fetches it, while tapping a tab shows the list
 * already stored for that level. The chosen names and ids go to OnSelectAreaListener in three
 * cases: when the last level is picked, when a county or area fetch comes back empty, or at city
 * when payChildMode is 1.
 */
package com.evlador.service.widgets;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.feiyu.library.witget.dialog.BaseBottomDialog;
import com.ixrotra.baselibrary.entity.AreaDataBean;
import com.ixrotra.baselibrary.net.RetrofitManager;
import com.evlador.service.R;
import com.evlador.service.adapter.AreaAdapter;
import com.evlador.service.utils.ExceptionHandle;
import com.luck.picture.lib.tools.ToastUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class AddressDialog extends BaseBottomDialog implements View.OnClickListener, OnItemClickListener {
    //始终标识当前位置
    private int mNowPos = 0;
    /**
     * Level shown before the last switch. startAnimation moves the indicator by mNowPos - mPrePos
     * and then sets mPrePos to mNowPos, so both must be set before any reload.
     */
    private int mPrePos = 0;

    private int payChildMode=0; //调用模式 默认0，为1时选到城市即结束

    /**
     * Inflated in onCreateView; initView looks up every child view through it, so it must be set
     * before initDialogLogic runs.
     */
    private View rootView;
    private ImageView closeImg;
    private TextView provinceTx;
    private TextView cityTx;
    private TextView countyTx;
    private TextView areaTx;
    private View bottomLine;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private AreaAdapter mAdapter;

    /**
     * Width of one tab slot, a quarter of the screen width, and the step the indicator line moves
     * per level: on a 1080 px screen it is 270 px.
     */
    private int gridItemWidth;
    private Context context;

    /**
     * One list per level. Each is replaced by the response list in setDataAddress and cleared when
     * a new parent is picked, so a tab shows either the children of the current parent or nothing.
     */
    private List<AreaDataBean> provinceList = new ArrayList<>();
    private List<AreaDataBean> cityList = new ArrayList<>();
    private List<AreaDataBean> countyList = new ArrayList<>();
    private List<AreaDataBean> areaList = new ArrayList<>();

    /**
     * The picked item of each upper level. Their ids are the parent ids for the next fetch, and
     * their names and ids go to the listener. The area pick is not kept, because it ends the
     * dialog.
     */
    private AreaDataBean provinceData;
    private AreaDataBean cityData;
    private AreaDataBean countyData;

    /**
     * translationX of the indicator line in pixels, starting at 0 under the province tab. toData
     * is the target of the move being started and fromData catches up to it once the animator
     * starts, so between moves both hold the line's position.
     */
    private float fromData = 0;
    private float toData = 0;

    private OnSelectAreaListener onSelectAreaListener;

    /** The area requests in flight, dropped when the dialog closes. */
    private final CompositeDisposable requests = new CompositeDisposable();

    public void setPayChildMode(int payChildMode) {
        this.payChildMode = payChildMode;
    }

    public AddressDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected View onCreateView() {
        rootView = View.inflate(mCtx, R.layout.dialog_area, null);
        return rootView;
    }

    @Override
    public void initDialogLogic() {
        initView();
    }

    private void initView() {
        gridItemWidth = context.getResources().getDisplayMetrics().widthPixels / 4;
        closeImg = rootView.findViewById(R.id.areaDialog_closeImg);
        provinceTx = rootView.findViewById(R.id.areaDialog_provinceTx);
        cityTx = rootView.findViewById(R.id.areaDialog_cityTx);
        countyTx = rootView.findViewById(R.id.areaDialog_countyTx);
        areaTx = rootView.findViewById(R.id.areaDialog_areaTx);
        mRecyclerView = rootView.findViewById(R.id.areaDialog_recyclerView);
        bottomLine = rootView.findViewById(R.id.areaDialog_line);

        mLayoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL));
        mAdapter = new AreaAdapter();
        mAdapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(mAdapter);

        closeImg.setOnClickListener(this);
        provinceTx.setOnClickListener(this);
        cityTx.setOnClickListener(this);
        countyTx.setOnClickListener(this);
        areaTx.setOnClickListener(this);

        // mNowPos starts at 0, so this first load fetches the province list.
        initData();

        provinceTx.setSelected(true);
    }

    /**
     * Returns without change when mNowPos equals mPrePos, so tapping the tab already shown neither
     * reloads the list nor moves the line.
     */
    private void reLoadData(List<AreaDataBean> dataList) {
        if (mNowPos == mPrePos) return;
        startAnimation();
        mAdapter.getData().clear();
        mAdapter.getData().addAll(dataList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Each level tab records the old level, sets the new one, shows the stored list for it and
     * marks only its own tab as selected. The close image dismisses, which also drops pending
     * fetches.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.areaDialog_areaTx:
                mPrePos = mNowPos;
                mNowPos = 3;
                reLoadData(areaList);
                provinceTx.setSelected(false);
                cityTx.setSelected(false);
                countyTx.setSelected(false);
                areaTx.setSelected(true);
                break;
            case R.id.areaDialog_cityTx:
                mPrePos = mNowPos;
                mNowPos = 1;
                reLoadData(cityList);
                provinceTx.setSelected(false);
                cityTx.setSelected(true);
                countyTx.setSelected(false);
                areaTx.setSelected(false);
                break;
            case R.id.areaDialog_closeImg:
                dismiss();
                break;
            case R.id.areaDialog_countyTx:
                mPrePos = mNowPos;
                mNowPos = 2;
                reLoadData(countyList);
                provinceTx.setSelected(false);
                cityTx.setSelected(false);
                countyTx.setSelected(true);
                areaTx.setSelected(false);
                break;
            case R.id.areaDialog_provinceTx:
                mPrePos = mNowPos;
                mNowPos = 0;
                reLoadData(provinceList);
                provinceTx.setSelected(true);
                cityTx.setSelected(false);
                countyTx.setSelected(false);
                areaTx.setSelected(false);
                break;
        }
    }

    /**
     * 开始地址栏动画，按前后位置差移动底部指示线
     */
    private void startAnimation() {
        // Moves the line by the level difference times gridItemWidth over 400 ms. Going from area
        // back to province gives -3: with 270 px slots, toData drops by 810 and the line slides
        // 810 px to the left. Levels are only 0 to 3, so ranges stay within -3 to 3, and a range
        // of 0 leaves the line where it is.
        int range = mNowPos - mPrePos;
        switch (range) {
            case -3:
                toData -= gridItemWidth * 3;
                ObjectAnimator.ofFloat(bottomLine, "translationX", fromData, toData)
                        .setDuration(400)
                        .start();
                fromData -= gridItemWidth * 3;
                break;
            case -2:
                toData -= gridItemWidth * 2;
                ObjectAnimator.ofFloat(bottomLine, "translationX", fromData, toData)
                        .setDuration(400)
                        .start();
                fromData -= gridItemWidth * 2;
                break;
            case -1:
                toData -= gridItemWidth;
                ObjectAnimator.ofFloat(bottomLine, "translationX", fromData, toData)
                        .setDuration(400)
                        .start();
                fromData -= gridItemWidth;
                break;
            case 1:
                toData += gridItemWidth;
                ObjectAnimator.ofFloat(bottomLine, "translationX", fromData, toData)
                        .setDuration(400)
                        .start();
                fromData += gridItemWidth;
                break;
            case 2:
                toData += gridItemWidth * 2;
                ObjectAnimator.ofFloat(bottomLine, "translationX", fromData, toData)
                        .setDuration(400)
                        .start();
                fromData += gridItemWidth * 2;
                break;
            case 3:
                toData += gridItemWidth * 3;
                ObjectAnimator.ofFloat(bottomLine, "translationX", fromData, toData)
                        .setDuration(400)
                        .start();
                fromData += gridItemWidth * 3;
                break;
        }
        // Makes the current level the base for the next move, so a second call without a level
        // change moves nothing.
        mPrePos = mNowPos;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // position indexes the adapter's list, which holds the shown level's items in the same
        // order as that level's stored list, so both get(position) calls reach the same entry.
        switch (mNowPos) {
            case 0:
                provinceData = mAdapter.getData().get(position);
                for (AreaDataBean temp : provinceList)
                    temp.setSelect(false);
                // The level list and the adapter hold the same AreaDataBean objects, so this flag
                // marks the item in both.
                provinceList.get(position).setSelect(true);
                // Clearing the city list before showing it keeps cities of an earlier province off
                // screen until the new fetch fills the list.
                cityList.clear();
                //开始下一级数据加载
                mPrePos = mNowPos;
                mNowPos = 1;
                // The indicator moves and the cleared city list shows at once; the next level is
                // fetched asynchronously and fills it when the response arrives.
                reLoadData(cityList);
                // initData runs after mNowPos has become 1, so it fetches cities using the id of
                // the province just picked.
                initData();

                provinceTx.setSelected(false);
                cityTx.setSelected(true);
                countyTx.setSelected(false);
                areaTx.setSelected(false);
                cityTx.setText("请选择");
                cityTx.setVisibility(View.VISIBLE);
                // The county and area tabs are hidden because their lists still belong to the
                // earlier province, and an invisible view takes no taps.
                countyTx.setVisibility(View.INVISIBLE);
                areaTx.setVisibility(View.INVISIBLE);
                provinceTx.setText(provinceData.getName());
                break;
            case 1:
                // In payChildMode 1 the city pick ends the dialog, with empty strings for county
                // and area. With no listener set nothing happens, and the dialog stays on the city
                // level.
                if (payChildMode == 1) {
                    cityData = mAdapter.getData().get(position);
                    if (onSelectAreaListener != null) {
                        // The dialog is dismissed before the listener hears the result, which also
                        // drops any pending fetches.
                        dismiss();
                        onSelectAreaListener.onSelectAreaName(provinceData.getName(), cityData.getName(), "", "");
                        onSelectAreaListener.onSelectAreaId(provinceData.getId(), cityData.getId(), "", "");
                    }
                } else {
                    cityData = mAdapter.getData().get(position);
                    for (AreaDataBean temp : cityList)
                        temp.setSelect(false);
                    cityList.get(position).setSelect(true);
                    countyList.clear();
                    //开始下一级数据加载
                    mPrePos = mNowPos;
                    mNowPos = 2;
                    reLoadData(countyList);
                    initData();

                    provinceTx.setSelected(false);
                    cityTx.setSelected(false);
                    countyTx.setSelected(true);
                    areaTx.setSelected(false);
                    countyTx.setText("请选择");
                    countyTx.setVisibility(View.VISIBLE);
                    areaTx.setVisibility(View.INVISIBLE);
                    cityTx.setText(cityData.getName());
                }
                break;
            case 2:
                countyData = mAdapter.getData().get(position);
                for (AreaDataBean temp : countyList)
                    temp.setSelect(false);
                countyList.get(position).setSelect(true);
                areaList.clear();
                //开始下一级数据加载
                mPrePos = mNowPos;
                mNowPos = 3;
                reLoadData(areaList);
                initData();

                provinceTx.setSelected(false);
                cityTx.setSelected(false);
                countyTx.setSelected(false);
                areaTx.setSelected(true);
                areaTx.setText("请选择");
                areaTx.setVisibility(View.VISIBLE);
                countyTx.setText(countyData.getName());
                break;
            case 3:
                // The last level ends the dialog with all four names and ids; provinceData,
                // cityData and countyData were set on the way down.
                AreaDataBean areaData = mAdapter.getData().get(position);
                if (onSelectAreaListener != null) {
                    dismiss();
                    onSelectAreaListener.onSelectAreaName(provinceData.getName(), cityData.getName(), countyData.getName(), areaData.getName());
                    onSelectAreaListener.onSelectAreaId(provinceData.getId(), cityData.getId(), countyData.getId(), areaData.getId());
                }
                break;

        }
    }

    /**
     * Clearing the CompositeDisposable cancels pending fetches so that no reply reaches a closed
     * dialog. Unlike dispose, clear still accepts new requests if the dialog is shown again.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        requests.clear();
    }

    /**
     * 监听选择完显示
     *
     * @param onSelectAreaListener
     */
    public void setOnSelectAreaListener(OnSelectAreaListener onSelectAreaListener) {
        this.onSelectAreaListener = onSelectAreaListener;
    }

    /**
     * Fetches the children of the item picked one level up. It reads mNowPos, so callers must set
     * the new level before calling it.
     */
    private void initData() {
        switch (mNowPos) {
            case 0:
                initProvince();
                break;
            case 1:
                initCity();
                break;
            case 2:
                initCounty();
                break;
            case 3:
                initArea();
                break;
        }

    }

    private void initProvince() {
        // The top-level fetch uses parent id "0". An error only shows a toast and leaves the
        // current list as it is.
        requests.add(RetrofitManager.INSTANCE.getService().getArea("0", "pid")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    startAnimation();
                    setDataAddress(response.getData());
                }, error -> ToastUtils.s(context, ExceptionHandle.INSTANCE.handleException(error))));
    }

    private void initCity() {
        // Runs after provinceData is set, because its id is the parent for the city fetch.
        requests.add(RetrofitManager.INSTANCE.getService().getArea(provinceData.getId(), "pid")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reply for a level the user has left is dropped.
                    if (mNowPos != 1) return;
                    startAnimation();
                    setDataAddress(response.getData());
                }, error -> ToastUtils.s(context, ExceptionHandle.INSTANCE.handleException(error))));
    }

    private void initCounty() {
        requests.add(RetrofitManager.INSTANCE.getService().getArea(cityData.getId(), "pid")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reply for a level the user has left is dropped.
                    if (mNowPos != 2) return;
                    // A null or empty county reply means the city has no counties, so the dialog
                    // ends with null county and area, where payChildMode 1 passes empty strings
                    // instead.
                    if (response.getData() != null && response.getData().size() > 0) {
                        startAnimation();
                        setDataAddress(response.getData());
                    } else {
                        if (onSelectAreaListener != null) {
                            dismiss();
                            onSelectAreaListener.onSelectAreaName(provinceData.getName(), cityData.getName(), null, null);
                            onSelectAreaListener.onSelectAreaId(provinceData.getId(), cityData.getId(), null, null);
                        }
                    }
                }, error -> ToastUtils.s(context, ExceptionHandle.INSTANCE.handleException(error))));
    }

    private void initArea() {
        requests.add(RetrofitManager.INSTANCE.getService().getArea(countyData.getId(), "pid")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // A reply for a level the user has left is dropped.
                    if (mNowPos != 3) return;
                    // Likewise, a city with no areas ends the choice at county, with a null area.
                    if (response.getData() != null && response.getData().size() > 0) {
                        startAnimation();
                        setDataAddress(response.getData());
                    } else {
                        if (onSelectAreaListener != null) {
                            dismiss();
                            onSelectAreaListener.onSelectAreaName(provinceData.getName(), cityData.getName(), countyData.getName(), null);
                            onSelectAreaListener.onSelectAreaId(provinceData.getId(), cityData.getId(), countyData.getId(), null);
                        }
                    }
                }, error -> ToastUtils.s(context, ExceptionHandle.INSTANCE.handleException(error))));
    }

    /**
     * Stores the response as that level's list and shows it. mNowPos at response time picks the
     * slot; the loads drop replies for a level that is no longer shown.
     */
    private void setDataAddress(List<AreaDataBean> data) {
        // Each case keeps the response list itself, not a copy, as the level list, so later
        // setSelect and clear calls act on it; its items are then copied into the adapter.
        switch (mNowPos) {
            case 0:
                provinceList = data;
                mAdapter.getData().clear();
                mAdapter.getData().addAll(data);
                mAdapter.notifyDataSetChanged();
                break;
            case 1:
                cityList = data;
                mAdapter.getData().clear();
                mAdapter.getData().addAll(data);
                mAdapter.notifyDataSetChanged();
                break;
            case 2:
                countyList = data;
                mAdapter.getData().clear();
                mAdapter.getData().addAll(data);
                mAdapter.notifyDataSetChanged();
                break;
            case 3:
                areaList = data;
                mAdapter.getData().clear();
                mAdapter.getData().addAll(data);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * Both methods get the same choice after the dialog is dismissed, onSelectAreaName first and
     * then onSelectAreaId. Missing levels arrive as "" in payChildMode 1 and as null when a fetch
     * returns no children.
     */
    public interface OnSelectAreaListener {
        public void onSelectAreaId(String provinceId, String cityId, String countyId, String areaId);

        public void onSelectAreaName(String provinceName, String cityName, String countyName, String areaName);
    }
}
