/*
 * Debug-time interceptor for extended-function calls, driven by an asset JSON file whose top-level
 * keys are decimal code strings plus "config". init loads that file once on a background thread
 * and sets the shared static state: data, isMock and dataCollect. Until the loader sets MOCK_ON,
 * every handler returns false. When a handled code arrives, its input is checked against the
 * entry's "check_json" rules. It then answers through
 * TaldaLiaSDK.onExtendedFunctionInterfaceResult, either with a fixed "callback" or with an item
 * the user taps in a dialog built from "callback_selections". The before-hook acts only on entries
 * flagged "overwrite"; the after-hook acts on any matching entry.
 */
package com.taldalia.sdk.extension.plugin.debug;

import android.app.AlertDialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.taldalia.sdk.TaldaLiaSDK;
import com.taldalia.sdk.extension.plugin.listener.ResultListener;
import com.taldalia.sdk.log.TaldaLiaLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ExtFunctionMockDataHandler {
    private static final String TAG = "MockDataHandler";

    /**
     * Load states: init starts the loader only while the state is MOCK_NOT_INIT, and the loader
     * leaves it at MOCK_OFF or MOCK_ON.
     */
    private static final int MOCK_NOT_INIT = 0;
    private static final int MOCK_OFF = 1;
    private static final int MOCK_ON = 2;

    /**
     * Set only to true by the loader when config.data_collect is true; nothing resets it.
     */
    private static boolean dataCollect = false;
    private static int isMock = MOCK_NOT_INIT;

    private static final String MOCK_DATA_JSON = "extended_function_mock_data.json";
    /**
     * Parsed asset root, or null if loading failed before parsing finished; read by
     * handleExtendedFunction.
     */
    private static JSONObject data = null;
    /**
     * Holds the most recent selection dialog; each selection flow replaces it.
     */
    private static AlertDialog alertDialog;

    /**
     * Accepted values of a rule's "require" field. Any other value skips the presence check, but
     * the type check still runs.
     */
    private static final String JSON_CHECK_REQUIRED = "required";
    private static final String JSON_CHECK_NOT_EMPTY = "not_empty";

    /**
     * Returns true when the input is rejected, and the caller then treats the call as handled.
     * Returns false when it is valid or there is no check_json. A check_json entry that is not an
     * object ends the check with the result so far and skips the remaining keys.
     */
    private static boolean checkJsonParams(Context ctx, int code, String jsonStr, JSONObject dataObj) {
        try {
            JSONObject checkObj = dataObj.optJSONObject("check_json");
            if (checkObj == null) return false;
            JSONObject params = null;
            try {
                // A parse failure leaves params null, which the next check turns into a "not JSON"
                // rejection.
                params = new JSONObject(jsonStr);
            } catch (JSONException ignored) {
            }
            if (params == null) {
                String errMsg = "（" + code + "）拓展接口入参有误：非JSON格式";
                printLog(ctx, errMsg);
                return true;
            }
            boolean error = false;
            // Errors accumulate instead of returning at the first one, so every failing key is
            // logged and toasted before the result is returned.
            for (Iterator<String> it = checkObj.keys(); it.hasNext();) {
                String key = it.next();
                if (TextUtils.isEmpty(key)) continue;
                JSONObject valObj = checkObj.optJSONObject(key);
                if (valObj == null) return error;
                String type = valObj.optString("type");
                String require = valObj.optString("require");

                if (require.equals(JSON_CHECK_REQUIRED)) {
                    // "required" only checks that the key exists, so an empty string passes.
                    if (!params.has(key)) {
                        String errMsg = "（" + code + "）拓展接口入参有误：缺失参数：" + key;
                        printLog(ctx, errMsg);
                        error = true;
                    }
                } else if (require.equals(JSON_CHECK_NOT_EMPTY)) {
                    // "not_empty" also rejects a present key whose string form is empty, e.g.
                    // {"name":""}.
                    if (!params.has(key)) {
                        String errMsg = "（" + code + "）拓展接口入参有误：缺失参数：" + key;
                        printLog(ctx, errMsg);
                        error = true;
                    } else if (TextUtils.isEmpty(params.getString(key))) {
                        String errMsg = "（" + code + "）拓展接口入参有误：参数为空：" + key;
                        printLog(ctx, errMsg);
                        error = true;
                    }
                }

                // The type check runs for every present key, whatever "require" says. Only String,
                // Integer and Boolean get a type name; any other value leaves valType as "". With
                // type "int", {"lev":3} passes, while {"lev":"3"} yields "string" and {"lev":3.5}
                // yields "", and both are rejected.
                if (params.has(key)) {
                    Object val = params.get(key);
                    String valType = "";
                    if (val instanceof String) valType = "string";
                    else if (val instanceof Integer) valType = "int";
                    else if (val instanceof Boolean) valType = "boolean";

                    if (!valType.equals(type)) {
                        String errMsg = "（" + code + "）拓展接口入参有误：参数类型有误：" + key + "，输入为" + valType + "，期望为" + type;
                        printLog(ctx, errMsg);
                        error = true;
                    }
                }
            }
            if (error) return true;
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(ctx, "模拟数据配置文件有误，请检查", Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    /**
     * One choice in the selection dialog: its label, the success flag and the data string that a
     * tap sends back.
     */
    static class Item {
        private final String desc;
        private final boolean success;
        private final String data;

        public Item(String desc, boolean success, String data) {
            this.desc = desc;
            this.success = success;
            this.data = data;
        }

        public String getData() {
            return data;
        }

        public String getDesc() {
            return desc;
        }

        public boolean getSuccess() {
            return success;
        }
    }

    //自定义ArrayAdapter来展示Item
    static class CustomAdapter extends ArrayAdapter<Item> {
        public CustomAdapter(Context context, int resource, List<Item> objects) {
            super(context, resource, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row when one is given and inflates the two-line system layout
            // only when it is absent.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_list_item_2, parent, false);
            }

            Item item = getItem(position);

            // Line one shows only the label; line two previews the reply, capped at three lines so
            // long data does not stretch the row.
            if (item != null) {
                TextView textView1 = (TextView) convertView.findViewById(android.R.id.text1);
                TextView textView2 = (TextView) convertView.findViewById(android.R.id.text2);
                textView1.setText(item.getDesc());
                textView1.setMaxLines(1);
                textView2.setText("success=" + item.getSuccess() + ", data=" + item.getData());
                textView2.setMaxLines(3);
            }
            return convertView;
        }
    }

    /**
     * 拓展接口mock数据前处理
     * @param ctx 上下文
     * @param code 拓展接口字段
     * @param jsonStr 入参json字符串
     */
    public static boolean handleExtendedFunctionBefore(Context ctx, int code, String jsonStr) {
        TaldaLiaLog.d("handleExtendedFunctionBefore");
        return handleExtendedFunction(ctx, code, jsonStr, true);
    }

    /**
     * 拓展接口mock数据后处理
     * @param ctx 上下文
     * @param code 拓展接口字段
     * @param jsonStr 入参json字符串
     */
    public static boolean handleExtendedFunctionAfter(Context ctx, int code, String jsonStr) {
        TaldaLiaLog.d("handleExtendedFunctionAfter");
        return handleExtendedFunction(ctx, code, jsonStr, false);
    }

    /**
     * 拓展接口mock数据处理
     * @param ctx 上下文
     * @param code 拓展接口字段
     * @param jsonStr 入参json字符串
     * @param isBefore 是否前处理，否为后处理
     * @return 是否成功处理
     */
    public static boolean handleExtendedFunction(Context ctx, int code, String jsonStr, boolean isBefore) {
        // Returns false while loading is still running, after a failed load, or when config
        // disabled mocking, so the caller then proceeds normally.
        if (isMock != MOCK_ON || data == null) return false;
        try {
            // Entries are keyed by the decimal form of the code, e.g. code 101 looks up "101". A
            // code with no entry is not intercepted.
            JSONObject dataObj = data.optJSONObject(String.valueOf(code));
            if (dataObj == null) return false;
            boolean overwrite = dataObj.optBoolean("overwrite");
            // The before-hook passes unless the entry has overwrite true. The after-hook ignores
            // overwrite, so a non-overwrite entry is answered after the call instead.
            if (isBefore && !overwrite) return false;

            // 先校验入参
            boolean error = checkJsonParams(ctx, code, jsonStr, dataObj);
            if (error) return true;

            // A fixed "callback" wins when both it and "callback_selections" are present.
            JSONObject callbackObj = dataObj.optJSONObject("callback");
            if (null != callbackObj) {
                boolean success = callbackObj.optBoolean("success");
                String callbackData = callbackObj.optString("data");
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, success, callbackData);
                Toast.makeText(ctx, "已返回模拟数据", Toast.LENGTH_SHORT).show();
                return true;
            }

            JSONArray callbackSelectObj = dataObj.optJSONArray("callback_selections");
            if (null != callbackSelectObj) {
                handleRespondSelections(code, callbackSelectObj, new ResultListener() {
                    @Override
                    public void onFailResult(int result, String msg) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, false, msg);
                    }

                    @Override
                    public void onSuccessResult(int result, String msg) {
                        TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, true, msg);
                    }
                });
                // Returns true as soon as the dialog is shown. The result reaches the SDK only
                // later, when an item is tapped.
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 拓展接口数据采集打印
     * @param code 拓展接口字段
     * @param success 是否成功
     * @param data 结果json字符串
     */
    public static void handleExtendedFunctionLog(int code, boolean success, String data) {
        // Prints nothing unless the loaded config turned data collection on.
        if (!dataCollect) return;
        Log.d(TAG, "ExtendedFunctionLog:\n" +
                        "code=" + code + "\n" +
                        "success=" + success + "\n" +
                        "data=" + data);
    }

    /**
     * 处理列表选择的方式
     */
    private static void handleRespondSelections(int code, JSONArray selections, ResultListener resultListener) throws JSONException {

        // Builds the dialog on the SDK's own context, not on the context passed to
        // handleExtendedFunction.
        Context ctx = TaldaLiaSDK.getInstance().getContext();
        List<Item> items = new ArrayList<>();
        for (int i = 0; i < selections.length(); i++) {
            // getJSONObject throws for a non-object element, which aborts the dialog; the caller
            // catches it and returns false. A missing desc or data becomes "" and a missing
            // success becomes false.
            JSONObject obj = selections.getJSONObject(i);
            boolean success = obj.optBoolean("success");
            String callbackData = obj.optString("data");
            Item item = new Item(obj.optString("desc"), success, callbackData);
            items.add(item);
        }

        CustomAdapter adapter = new CustomAdapter(ctx, android.R.layout.simple_list_item_2, items);

        ListView listView = new ListView(ctx);
        // A one-slot array lets the click listener reach the dialog, which is created only after
        // the listener is set, because captured locals must be effectively final.
        final AlertDialog[] dialogHolder = new AlertDialog[1];
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Item item = items.get(i);
                TaldaLiaSDK.getInstance().onExtendedFunctionInterfaceResult(code, item.getSuccess(), item.getData());
                Toast.makeText(ctx, "已返回模拟数据", Toast.LENGTH_SHORT).show();
                // A tap dismisses the dialog that holds this list.
                if (dialogHolder[0] != null) dialogHolder[0].dismiss();
            }
        });
        // Long-press only previews the reply. Returning true consumes the event, so the item-click
        // reply does not also fire.
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                Item item = items.get(i);
                String desc = "返回数据预览: \n" +
                        "success=" + item.getSuccess() + "\n" +
                        "data=" + item.getData();
                Toast.makeText(ctx, desc, Toast.LENGTH_SHORT).show();
                return true;
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(ctx);
        builder.setTitle("选择模拟交互(" + code + ")");
        builder.setView(listView);

        // The dialog is sized from the display, 85% of the width by 70% of the height; a 1080×2340
        // display gives 918×1638.
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth();
        int height = wm.getDefaultDisplay().getHeight();

        alertDialog = builder.create();
        dialogHolder[0] = alertDialog;
        alertDialog.getWindow().setLayout((int)(width * 0.85), (int)(height * 0.7));
        alertDialog.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.copyFrom(alertDialog.getWindow().getAttributes());
        alertDialog.getWindow().setAttributes(params);
        alertDialog.show();
    }

    public static void init(Context context) {
        if (isMock == MOCK_NOT_INIT) {
            Log.d(TAG, "start....");
            // Reads and parses the asset off the calling thread, so data and isMock change some
            // time after init returns.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AssetManager assetManager = context.getAssets();
                    try {
                        InputStream inputStream = assetManager.open(MOCK_DATA_JSON);
                        byte[] buffer = new byte[inputStream.available()];
                        int ignored = inputStream.read(buffer);
                        inputStream.close();
                        String fileContent = new String(buffer, StandardCharsets.UTF_8);
                        data = new JSONObject(fileContent);
                        // Without a "config" object, mocking turns on with data collection off.
                        // With config present, data_collect is applied first, and a missing or
                        // false "enable" then sets MOCK_OFF.
                        JSONObject configObj = data.optJSONObject("config");
                        if (configObj != null) {
                            boolean collect = configObj.optBoolean("data_collect");
                            if (collect) dataCollect = true;
                            boolean enable = configObj.optBoolean("enable");
                            if (!enable)  {
                                isMock = MOCK_OFF;
                                return;
                            }
                        }
                        isMock = MOCK_ON;
                        TaldaLiaLog.d(TAG + " MOCK_ON");
                    } catch (IOException e) {
                        e.printStackTrace();
                        isMock = MOCK_OFF;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isMock = MOCK_OFF;
                    }
                    Log.d(TAG, "isMock=" + isMock + ", dataCollect=" + dataCollect);
                }
            }).start();
        }
        // Logged right after the thread starts, before loading has finished.
        Log.d(TAG, "end....");
    }

    /**
     * Frames the message with separator lines in the SDK log and also toasts it; each failed rule
     * calls this, so several toasts can queue up.
     */
    private static void printLog(Context ctx, String log) {
        TaldaLiaLog.d("***********************************");
        TaldaLiaLog.d(log);
        TaldaLiaLog.d("***********************************");
        Toast.makeText(ctx, log, Toast.LENGTH_SHORT).show();
    }
}
