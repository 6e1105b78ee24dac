package lmm.com.myweibojihe;

import android.app.Activity;

public class MyWeiboActivity extends Activity {
}
