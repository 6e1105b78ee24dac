/*
 * Shows the weekly trending topics as a single list of strings. onCreate reads the has-data flag
 * from the launching Intent, applies the saved color theme, and either starts one load or shows an
 * empty-state toast. The load runs getallwbInfo on a background thread, which signs a request with
 * stored OAuth tokens and parses the topics. The outcome is posted to handler5 on the UI thread,
 * which replaces the adapter's contents and hides the progress bar. No cursor or count is sent, so
 * one response is the whole result.
 */
package lmm.com.myweibojihe;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lmm.com.adapter.WeibohuatiAdapter;
import lmm.com.data.Appkey;
import lmm.com.data.myInfo;
import lmm.com.oauth.Gethuati;
import lmm.com.oauth.OAuth;

import org.apache.http.HttpResponse;
import org.apache.http.message.BasicNameValuePair;

/**
 * 活动类
 * 
 */
public class weiboForHuatiActivity extends Activity {

    // 成员变量
    public static weiboForHuatiActivity instance = null;

    private Button btnpinlunweibo;
    private TextView tvtitleweibo;
    private ImageView ivgotoback;
    private LinearLayout lymain;
    private LinearLayout footView;
    private RelativeLayout lytop;
    private List<String> list;
    private ListView weiboforfriends_list;
    private WeibohuatiAdapter wbadapter;
    private ProgressBar shuaxin_progress;
    private String userid = null;
    private boolean hasdata = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.weiboforhuatimain);

        // Resets the static paging cursor shared through myInfo; this screen's request does not
        // include it.
        myInfo.friendscursor = "-1";

        // 取得微博实例
        instance = this;

        // 解析传输的数据并控制数据
        Intent intent = getIntent();
        // The launching Intent is expected to carry extras; the bundle is read without a null
        // check.
        Bundle bundle = intent.getExtras();
        userid = bundle.getString("userid");
        hasdata = bundle.getBoolean("data");

        weiboforfriends_list = (ListView) findViewById(R.id.weibonforuser_list);
        shuaxin_progress = (ProgressBar) findViewById(R.id.shuaxin_progress);
        // 标题
        tvtitleweibo = (TextView) findViewById(R.id.tvtitleweibo);
        tvtitleweibo.setText("热门话题");
        // 主题
        lymain = (LinearLayout) findViewById(R.id.lymain);
        lytop = (RelativeLayout) findViewById(R.id.lytop);
        // 显示主题
        SharedPreferences preferences = getSharedPreferences("setting", MODE_PRIVATE);
        // The theme code is stored as a string with "1" as the default; any value other than 1, 2
        // or 3 is treated as theme 4, so "9" leads to showselectzhuti(4).
        String zhuti = preferences.getString("zhuti", "1");
        if (zhuti.equals("1")) {
            showselectzhuti(1);
        } else if (zhuti.equals("2")) {
            showselectzhuti(2);
        } else if (zhuti.equals("3")) {
            showselectzhuti(3);
        } else {
            showselectzhuti(4);
        }

        // 顶部后退图标
        ivgotoback = (ImageView) findViewById(R.id.ivgotoback);
        ivgotoback.setOnClickListener(listerner);

        // 加载数据
        list = new ArrayList<String>();

        footView = (LinearLayout) LayoutInflater.from(this).inflate(
                R.layout.listfoot, null);
        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        // 设置适配器
        wbadapter = new WeibohuatiAdapter(this);
        // The footer is added before setAdapter, because ListView on older Android versions only
        // accepts footers added before an adapter is set.
        weiboforfriends_list.addFooterView(footView);
        weiboforfriends_list.setAdapter(wbadapter);

        // Without data, the footer and progress bar are cleared right away, because no request
        // will run to clear them.
        if (hasdata) {
            loadlist();
        } else {
            weiboforfriends_list.removeFooterView(footView);
            Toast.makeText(weiboForHuatiActivity.this, "无数据,赶紧去加朋友关注吧",
                    Toast.LENGTH_SHORT).show();
            shuaxin_progress.setVisibility(View.GONE);
        }
        ;
    }

    /**
     * 后退的监听事件
     */
    private View.OnClickListener listerner = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent();
            switch (v.getId()) {
            case R.id.ivgotoback:
                finish();
                break;
            default:
                break;
            }
        }
    };

    /**
     * Applies a color theme to the title bar and main area. Codes 2 and 4 set fixed colors, 3
     * keeps the layout's own backgrounds, and 1 or any other value clears the title bar background
     * and uses the patterned main drawable.
     */
    private void showselectzhuti(int switchs) {
        if (switchs == 4) {
            lytop.setBackgroundResource(R.drawable.ldoublem_top);
            lymain.setBackgroundColor(Color.rgb(0xf0, 0xf8, 0xff));
        } else if (switchs == 2) {
            lytop.setBackgroundColor(Color.rgb(0x33, 0x33, 0x33));
            lymain.setBackgroundColor(Color.rgb(0x64, 0x64, 0x64));
        } else if (switchs == 3) {
            // 主题3保持布局自带的背景
        } else {
            lytop.setBackgroundDrawable(null);
            lymain.setBackgroundResource(R.drawable.ldoublemcaisebg);
        }
    }

    /**
     * 线程中的数据加载处理器
     */
    final Handler handler5 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // arg1 is the status set in loadlist: 0 carries a non-empty topic list in obj, 1 means
            // an empty result, and 2 means getallwbInfo returned null.
            if (msg.arg1 == 0) {
                // 加载数据
                List<String> huatilist = (List<String>) msg.obj;

                // Fewer than 20 topics removes the footer. For example, 12 topics are shown
                // without a footer, while 20 or more keep it.
                if (huatilist.size() < 20) {
                    weiboforfriends_list.removeFooterView(footView);
                }

                // 设置适配器
                wbadapter.setwbInfos(huatilist);
                // Unlike the paged screens, the topics from this response replace the adapter data
                // instead of being appended to earlier results, so the adapter must redraw.
                wbadapter.notifyDataSetChanged();
                shuaxin_progress.setVisibility(View.GONE);

            } else {
                shuaxin_progress.setVisibility(View.GONE);
                weiboforfriends_list.removeFooterView(footView);
                // Code 2 (null result) shows the timeout/retry message, and code 1 (empty list)
                // shows the no-data message.
                Toast.makeText(weiboForHuatiActivity.this, msg.arg1 == 2 ? "联网超时，请重试" : "无数据",
                        Toast.LENGTH_SHORT).show();
            }
        }
    };

    /**
     * 创建线程,加载数据
     */
    private void loadlist() {
        // 用线程来抓取数据
        Thread thread = new Thread() {
            public void run() {
                // The message is obtained from handler5, so sendMessage delivers it to the UI
                // thread that created the handler, where views may be changed.
                Message m = handler5.obtainMessage();
                List<String> all = getallwbInfo();
                // A null list and an empty list are kept apart so the handler can show different
                // messages.
                if (all != null && all.size() != 0) {
                    m.arg1 = 0;
                    m.obj = all;
                } else {
                    m.arg1 = all == null ? 2 : 1;// null: 请求失败
                }
                handler5.sendMessage(m);
            }
        };
        thread.start();
    }

    /**
     * 获得数据
     */
    private List<String> getallwbInfo() {
        List<String> listhuati = null;
        // 取得tokess，用它来进行oauth
        SharedPreferences settings = getSharedPreferences("keys", MODE_PRIVATE);

        // Token pair saved in the keys preferences; if none is stored, the literal string error is
        // passed to the signer.
        String token = settings.getString("token", "error");
        String tokensecret = settings.getString("tokensecret", "error");
        // 参数设置
        String posturl = "http://api.t.sina.com.cn/trends/weekly.json";
        List<BasicNameValuePair> httpPostParams = new ArrayList<BasicNameValuePair>();

        httpPostParams.add(new BasicNameValuePair("source", "YOUR_APP_KEY"));
        // The request carries only source and base_app; with no cursor or count, one response is
        // the whole result.
        httpPostParams.add(new BasicNameValuePair("base_app", "0"));

        // 设置key
        Appkey mykeys = new Appkey();
        SharedPreferences appkeys = getSharedPreferences("appkeys", MODE_PRIVATE);
        // The consumer key and secret come from the appkeys preferences and fall back to the
        // built-in defaults when none are saved.
        String local_key = appkeys.getString("key", "YOUR_APP_KEY");
        String local_keysecret = appkeys.getString("keysecret",
                "YOUR_APP_SECRET");
        mykeys.setKey(local_key);
        mykeys.setKeySecret(local_keysecret);
        OAuth oa = new OAuth(mykeys);
        // Signs and sends the request synchronously on the calling thread, so this method runs
        // only inside the thread started by loadlist.
        HttpResponse reponse = oa
                .SignRequest(token, tokensecret, posturl, httpPostParams);

        // 请求失败时返回null
        try {
            // A null reponse throws here, so the method returns null and loadlist reports code 2.
            // The status value is only printed, and any response reaches the parser.
            int code = reponse.getStatusLine().getStatusCode();
            System.out.println("aaaaaaaaaaaaaaaaa热门话题" + code);
        } catch (Exception e) {
            listhuati = null;
            return listhuati;
        }
        // 去资料
        Gethuati getwb = new Gethuati();
        // Parses the response into topic strings; whether the result is null, empty or filled
        // decides the code loadlist sends.
        listhuati = getwb.gethuati(reponse);
        return listhuati;
    }

    /**
     * 用表加载数据
     */
    private List<String> addlist(List<String> l1, List<String> l2) {
        // Appends l2 to l1 in place and returns l1; an empty l2 leaves l1 unchanged.
        for (int i = 0; i < l2.size(); i++) {
            l1.add(l2.get(i));
        }
        return l1;
    }
}
