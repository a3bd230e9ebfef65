/*
 * Fetches a transaction serial number for one goods item by POSTing the goods ID and default bank
 * number to the server's pay action in the background. doInBackground packs the outcome into a
 * map: respCode "00" when a non-blank body came back, "01" when there is no goods ID, the request
 * threw, or the body is blank, plus the raw body under respMsg. onPostExecute, on the UI thread,
 * hands a "00" body to responseResolver, which reads res.qid from the JSON. A blank serial number
 * or an "01" code dismisses the caller's dialog and shows a non-cancelable alert.
 */
package com.norvonia.tyywedding.tool;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.norvonia.tyywedding.util.Constants_server;
import com.norvonia.tyywedding.util.StringUtils;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class GetTnTask extends AsyncTask<String, Void, Map<String, String>>
{
    
    
    private static final String LOG_TAG = "GetTnTask";
    // 获取tn流水号时的商户模式
    private static String mode = "01";
    // 获取tn流水号时的服务器地址
    private static String baseUrl = Constants_server.serverpath + "/ccb/pay.action";
    
    private String goodsId = null; // 商品ID
    private String bankId = null; // 默认银行编号
    
    private Context context = null;
    private Dialog dialog = null;
    
    /**
     * @param goodsId 商品ID
     * @param bankId 默认银行编号
     * @param context 上下文
     * @param dialog 出错时关闭的对话框
     */
    public GetTnTask(String goodsId, String bankId, Context context, Dialog dialog)
    {
        super();
        this.goodsId = goodsId;
        this.bankId = bankId;
        this.context = context;
        this.dialog = dialog;
    }
    
    protected void onPreExecute()
    {
        
    }
    
    protected Map<String, String> doInBackground(String... params)
    {
        // Stays null when goodsId is blank, which then falls through to the blank check below and
        // yields "01".
        String response = null;
        Map<String, String> data = new HashMap<String, String>();
        // Starts optimistic; each failure path below overwrites it with "01".
        data.put("respCode", "00");
        if (StringUtils.isNotBlank(goodsId))
        {
            Map<String, String> datas = new HashMap<String, String>();
            datas.put("goodsId", goodsId);
            datas.put("defaultBankNumber", bankId);
            try
            {
                response = HttpUtils.doPost(baseUrl, datas);
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "获取交易流水号出错：" + e);
                // response remains null here, so the blank check below sets "01" again; the result
                // is the same.
                data.put("respCode", "01");
            }
        }
        if (StringUtils.isBlank(response))
        {
            data.put("respCode", "01");
        }
        
        // Stored even when null, so onPostExecute must check respMsg for blank before parsing.
        data.put("respMsg", response);
        return data;
    }
    
    @Override
    protected void onCancelled()
    {
        
    }
    
    @Override
    protected void onPostExecute(Map<String, String> result)
    {
        // doInBackground only ever produces "00" with a non-blank body, so the inner blank check
        // guards a case that cannot arise from this task.
        String respCode = result.get("respCode");
        if ("00".equals(respCode))
        {
            String respMsg = result.get("respMsg");
            if (StringUtils.isNotBlank(respMsg))
            {
                // responseResolver may already have shown a toast when it returns null, so the
                // user sees that toast and this alert together.
                String tn = responseResolver(respMsg);
                if (StringUtils.isNotBlank(tn))
                {
                    Log.i(LOG_TAG, "商品:" + goodsId + " 流水号：" + tn);
                }
                else
                {
                    // The caller's dialog is only touched on failure paths; on success it is left
                    // as it is.
                    if (dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    Log.e(LOG_TAG, "流水号为空");
                    // Built from the stored context, so that context must still be a live activity
                    // when the task finishes.
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setCancelable(false);
                    builder.setTitle("提示");
                    builder.setMessage("获取订单号失败,稍后请重试!");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }
        else
        {
            // Covers every "01" case: missing goods ID, request exception or empty response.
            if (dialog.isShowing())
            {
                dialog.dismiss();
            }
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setCancelable(false);
            builder.setTitle("提示");
            builder.setMessage("网络连接异常,稍后请重试!");
            builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    dialog.dismiss();
                }
            });
            builder.create().show();
        }
        
    }
    
    /**
     * 解析服务器返回数据
     */
    private String responseResolver(String str)
    {
        // Returned as null for a blank input, a non-"00" server code, or any parse or decode
        // error.
        String qid = null;
        if (StringUtils.isNotBlank(str))
        {
            try
            {
                Log.i(LOG_TAG, "服务器响应原始串：" + str);
                JSONObject resData = new JSONObject(str);
                resData = resData.getJSONObject("res");
                String respCode = resData.getString("respCode");
                // The message is URL-encoded by the server and decoded as UTF-8 before it is shown
                // or logged.
                String respMsg = URLDecoder.decode(resData.getString("respMsg"), "UTF-8");
                
                if ("00".equals(respCode))
                {
                    qid = resData.getString("qid");
                }
                else
                {
                    // Called from onPostExecute, so the toast is shown on the UI thread.
                    Toast.makeText(context, respMsg, Toast.LENGTH_LONG).show();
                }
                Log.i(LOG_TAG, "流水号：" + qid + " | 响应码：" + respCode + " | 响应信息：" + respMsg);
            }
            catch (Exception e)
            {
                Log.e(LOG_TAG, "返回数据解析错误" + e);
                Toast.makeText(context, "数据解析错误", Toast.LENGTH_LONG).show();
                
            }
        }
        else
        {
            Log.e(LOG_TAG, "返回数据为空");
            Toast.makeText(context, "查询交易流水号出错", Toast.LENGTH_LONG).show();
            
        }
        return qid;
    }
    
    
}
