/*
 * Routes purchase requests to the payment plugin for id 2, falling back to SimpleDefaultPay when
 * PluginFactory has none. pay logs every PayParams field, then asks ObjectParamDetectUtils for
 * fields it flags. If any are flagged, it reports them through TaldaLiaSDK.onResult with code 12
 * instead of paying. Otherwise, when TaldaLiaSDK.isGetOrder is set, a GetOrderTask fetches an
 * order from TaldaLiaProxy off the main thread and pays only after the order succeeds; when it is
 * not set, the plugin is paid directly with the caller's params.
 */
package com.taldalia.sdk.plugin;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.taldalia.sdk.IPay;
import com.taldalia.sdk.PayParams;
import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.base.PluginFactory;
import com.taldalia.sdk.impl.SimpleDefaultPay;
import com.taldalia.sdk.log.TaldaLiaLog;
import com.taldalia.sdk.utils.ObjectParamDetectUtils;
import com.taldalia.sdk.verify.TaldaLiaProxy;
import com.taldalia.sdk.verify.UOrder;

import java.util.List;

public class TaldaLiaPay {
    private static TaldaLiaPay instance;
    private IPay payPlugin = null;

    private TaldaLiaPay() {
    }

    public static TaldaLiaPay getInstance() {
        if (instance == null) {
            instance = new TaldaLiaPay();
        }
        return instance;
    }

    /**
     * Because of the fallback, the plugin is never null after init; before init, pay only logs and
     * returns.
     */
    public void init() {
        TaldaLiaLog.d("taldaliaPay init");
        this.payPlugin = (IPay) PluginFactory.getInstance().initPlugin(2);
        if (this.payPlugin == null) {
            this.payPlugin = new SimpleDefaultPay();
        }
    }

    public boolean isSupport(String methodName) {
        if (this.payPlugin == null) {
            return false;
        }
        return this.payPlugin.isSupportMethod(methodName);
    }

    public void pay(PayParams payParams) {
        if (this.payPlugin == null) {
            TaldaLiaLog.d("TaldaLiaLog pay() payPlugin=null");
            return;
        }
        Log.d("TaldaLiaSDK", "****PayParams Print Begin****");
        Log.d("TaldaLiaSDK", "productId=" + payParams.getProductId());
        Log.d("TaldaLiaSDK", "productName=" + payParams.getProductName());
        Log.d("TaldaLiaSDK", "productDesc=" + payParams.getProductDesc());
        Log.d("TaldaLiaSDK", "price=" + payParams.getPrice());
        Log.d("TaldaLiaSDK", "coinNum=" + payParams.getCoinNum());
        Log.d("TaldaLiaSDK", "serverId=" + payParams.getServerId());
        Log.d("TaldaLiaSDK", "serverName=" + payParams.getServerName());
        Log.d("TaldaLiaSDK", "roleId=" + payParams.getRoleId());
        Log.d("TaldaLiaSDK", "roleName=" + payParams.getRoleName());
        Log.d("TaldaLiaSDK", "roleLevel=" + payParams.getRoleLevel());
        Log.d("TaldaLiaSDK", "vip=" + payParams.getVip());
        Log.d("TaldaLiaSDK", "orderID=" + payParams.getOrderID());
        Log.d("TaldaLiaSDK", "extension=" + payParams.getExtension());
        Log.d("TaldaLiaSDK", "currency=" + payParams.getCurrency());
        Log.d("TaldaLiaSDK", "****PayParams Print End****");
        // Each flagged entry is joined with a trailing space. For example, entries a and b build
        // "a b ", and the message then appends a space and a fixed text.
        List objectCheckList = ObjectParamDetectUtils.detectObjectParam(payParams);
        if (objectCheckList.size() > 0) {
            String results = "";
            for (int i = 0; i < objectCheckList.size(); i++) {
                results = results + objectCheckList.get(i) + " ";
            }
            TaldaLiaSDK.getInstance().onResult(12, results + " 传入值为空");
        } else if (TaldaLiaSDK.getInstance().isGetOrder()) {
            Log.d("TaldaLiaSDK", "isGetOrder");
            startOrderTask(payParams);
        } else {
            Log.d("TaldaLiaSDK", "noGetOrder");
            this.payPlugin.pay(payParams);
        }
    }

    private void startOrderTask(PayParams payParams) {
        // THREAD_POOL_EXECUTOR lets this request run in parallel with other AsyncTasks instead of
        // queuing behind them on the default serial executor.
        new GetOrderTask(payParams).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }

    /**
     * An inner, non-static class, so onPostExecute can reach the outer payPlugin. It keeps the
     * caller's PayParams object and changes it later.
     */
    class GetOrderTask extends AsyncTask<Void, Void, UOrder> {
        private PayParams data;

        public GetOrderTask(PayParams payParams) {
            this.data = payParams;
        }

        protected void onPreExecute() {
        }

        /**
         * Runs getOrder off the main thread. Whatever it returns, including null, is handed to
         * onPostExecute on the main thread.
         */
        protected UOrder doInBackground(Void... params) {
            Log.d("TaldaLiaSDK", "begin to get order id from TaldaLiaServer...data = " + this.data);
            UOrder order = TaldaLiaProxy.getOrder(this.data);
            Log.d("TaldaLiaSDK", "doInBackground from TaldaLiaServer............. re");
            return order;
        }

        /**
         * Any code other than 1 counts as failure: the order's extension goes to onResult with
         * code 9 and nothing is paid. On code 1, the order id, the channel product id and a
         * non-empty extension are copied into the params before paying; an empty extension keeps
         * the caller's own value.
         */
        protected void onPostExecute(UOrder order) {
            if (order != null) {
                if (order.getCode() != 1) {
                    Log.e("TaldaLiaSDK", "get order from TaldaLiaServer failed.");
                    if (!TextUtils.isEmpty(order.getExtension())) {
                    }
                    TaldaLiaLog.d("回调下单失败透传字段：" + order.getExtension());
                    TaldaLiaSDK.getInstance().onResult(9, order.getExtension());
                    return;
                }
                Log.e("TaldaLiaSDK", "get order from TaldaLiaServer successsss.");
                TaldaLiaLog.d("GetOrderTask onPostExecute **************");
                TaldaLiaLog.d("GetOrderTask onPostExecute orderId=" + order.getOrder());
                TaldaLiaLog.d("GetOrderTask onPostExecute **************");
                Log.d("shushushushushu", "GetOrderTask onPostExecute orderId = " + order.getOrder());
                this.data.setOrderID(order.getOrder());
                if (!TextUtils.isEmpty(order.getExtension())) {
                    this.data.setExtension(order.getExtension());
                }
                this.data.setChannelProductId(order.getChannelProductId());
                TaldaLiaPay.this.payPlugin.pay(this.data);
            }
        }
    }
}
