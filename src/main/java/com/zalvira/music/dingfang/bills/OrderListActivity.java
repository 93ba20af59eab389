/*
 * Shows the active user's purchase orders as a paged list and opens a detail screen when an order
 * is tapped. onCreate attaches an OrderListAdapter and requests page 1. loadData queries the
 * server, and its callback appends the orders of each newer page to the shared data list and hands
 * that list to the adapter. The fields pagerNumber and pagerSum hold the last page applied and the
 * page count the server reported, and the scroll listener uses them to request the next page once
 * the list rests on its last row. A failed request swaps the list for a failure view.
 */
package com.zalvira.music.dingfang.bills;

import app.dialog.LoadingDialog;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvira.music.R;
import com.zalvira.music.Activity.BaseActivity;
import com.zalvira.music.sdk.HibyMusicSdk;
import com.zalvira.music.sydavik.online.commodity.CommodityRequest;
import com.zalvira.music.sydavik.online.commodity.CriteriaInfo;
import com.zalvira.music.sydavik.online.commodity.PurchaseOrderInfo;
import com.zalvira.music.sydavik.user.HibyUser;
import com.zalvira.music.sydavik.user.UserManager;
import com.zalvira.music.sydavik.utils.JsonUtils;
import com.zalvira.music.tools.ToastTool;
import com.zalvira.music.ui.widgets.SlidingFinishFrameForLToRLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderListActivity extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    private OrderListAdapter orderListAdapter;
    /**
     * Collects orders across pages; the adapter is handed this same list object, so orders
     * appended here appear once setData notifies it.
     */
    private List<PurchaseOrderInfo> data = new ArrayList<>();
    private ListView order_list;
    private LoadingDialog progBarDialog;
    private ImageButton mImageButton_Back;
    private View mView_FailedLoad;

    /**
     * Page count from the last successful response; starting at 1 means no further page is
     * requested until the server reports more.
     */
    private int pagerSum = 1;
    /**
     * Number of the last page whose orders were appended; 0 means none yet, so the first response
     * for page 1 passes the newer-page check in loadData.
     */
    private int pagerNumber = 0;



    /**
     * Requests one page of the active user's orders, passing the page number in the query
     * criteria; with no active user it returns before showing the dialog, and the list stays
     * empty.
     */
    private void loadData(int pagerNumber) {
        HibyUser user = UserManager.getInstance().currentActiveUser();

        if(null == user)
            return;

        // The dialog is created once and reused for every page request.
        if(null == progBarDialog)
            progBarDialog = new LoadingDialog(this, R.style.full_dialog);

        progBarDialog.show();

        CriteriaInfo info = new CriteriaInfo(null,user.email(),null,pagerNumber,null);

        CommodityRequest.querybillsInfo(info, new CommodityRequest.CommodityInterface() {
            @Override
            public void onError(int code, String msg) {
                System.out.println("onError querybillsInfo fail  : " + msg);
                showFailedView();
                ToastTool.showToast(OrderListActivity.this, R.string.purchase_fail);

                if(null != progBarDialog && progBarDialog.isShowing())
                    progBarDialog.dismiss();
            }

            @Override
            public void onSuccess(int type, JSONObject object) {
                // Only responses of type 4 are handled; any other type just dismisses the dialog
                // below.
                if (type == 4) {
                    int result = JsonUtils.getIntOfJson(object, "result");

                    // Defaults to the last applied page, so a response without a pagerNumber field
                    // fails the newer-page check and adds nothing.
                    int pageNumber = OrderListActivity.this.pagerNumber;

                    if (result == 1) {
                        showDatasView();
                        JSONArray array = JsonUtils.getJSONArrayList(object, "data");

                        try {
                            pagerSum = object.getInt("pagerSum");
                            pageNumber = object.getInt("pagerNumber");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Example: after page 1 is applied, pagerNumber is 1; if two idle scroll
                        // events both request page 2, the first response raises it to 2, and the
                        // second, also reporting 2, is skipped instead of adding its orders a
                        // second time.
                        if(pageNumber > OrderListActivity.this.pagerNumber){    //防止数据重复加入
                            OrderListActivity.this.pagerNumber = pageNumber;

                            for(int i=0;i<array.length();i++){
                                try {
                                    JSONObject object1 = array.getJSONObject(i);

                                    PurchaseOrderInfo info = new PurchaseOrderInfo(object1);

                                    // Orders whose status is 1 are left out of the list.
                                    if(info.getStatus() != 1){
                                        data.add(info);
                                    }

                                } catch (JSONException e) {
                                    HibyMusicSdk.printStackTrace(e);
                                }
                            }

                            // Passes the same list the adapter already holds, which makes it
                            // redraw.
                            orderListAdapter.setData(data);
                        }

                    } else {
                        System.out.println("querybillsInfo fail");
                        showFailedView();
                        ToastTool.showToast(OrderListActivity.this, getString(R.string.err_server_error));
                    }
                }

                // Runs on every success callback, including other response types and server-side
                // failures.
                if(null != progBarDialog && progBarDialog.isShowing())
                    progBarDialog.dismiss();
            }
        });

    }

    private void showDatasView(){
        order_list.setVisibility(View.VISIBLE);
        mView_FailedLoad.setVisibility(View.GONE);
    }

    private void showFailedView(){
        order_list.setVisibility(View.GONE);
        mView_FailedLoad.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.back_imagebtn) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_order_list);

        SlidingFinishFrameForLToRLayout mRoot = (SlidingFinishFrameForLToRLayout) findViewById(R.id.root);

        // Swiping across the root layout closes the screen, as the back button does.
        mRoot.setOnSlidingFinish(z -> finish());

        order_list = (ListView) findViewById(R.id.order_list);
        orderListAdapter = new OrderListAdapter(this);
        order_list.setAdapter(orderListAdapter);

        loadData(1);

        order_list.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if(scrollState == SCROLL_STATE_IDLE) {
                    // Loads the next page only when scrolling stops with the last row visible and
                    // the server has reported more pages; e.g. with pagerNumber 2 and pagerSum 3,
                    // page 3 is requested, while with pagerNumber 3 nothing is.
                    if(view.getLastVisiblePosition() == view.getCount() - 1&& pagerNumber < pagerSum){
                        loadData(pagerNumber + 1);
                    }
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        //列表监听器
        order_list.setOnItemClickListener(this);

        mImageButton_Back = (ImageButton) findViewById(R.id.back_imagebtn);
        mImageButton_Back.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);    //无障碍设置
        mImageButton_Back.setContentDescription(getString(R.string.back));
        mImageButton_Back.setOnClickListener(this);

        TextView main_backText = (TextView) findViewById(R.id.page_title_tv);
        String pageTitle = getString(R.string.blackhole_order);
        main_backText.setText(pageTitle);

        mView_FailedLoad = findViewById(R.id.rl_failed_load);

        View statusBarView = findViewById(R.id.status_bar_view);
        setStatusBarHeight(statusBarView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The position maps straight into the adapter's order list.
        PurchaseOrderInfo mPurchaseOrderInfo = (PurchaseOrderInfo) orderListAdapter.getItem(position);

        System.out.println("mPurchaseOrderInfo : "+mPurchaseOrderInfo.getBillNo());

        Intent intent = new Intent(OrderListActivity.this,OrderListCommodityListActivity.class);

        // The order goes to the detail screen in its toString() form under the key commodityInfo,
        // and OrderListCommodityListActivity parses that string back into a PurchaseOrderInfo.
        intent.putExtra("commodityInfo",mPurchaseOrderInfo.toString());

        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides a loading dialog that is still open when the screen stops; callbacks that finish
        // later check isShowing before they dismiss it.
        Dialog mDialog = progBarDialog;

        if (null != mDialog && mDialog.isShowing())
        {
            mDialog.dismiss();
        }

    }
}
