package lmm.com.myweibojihe;

import android.app.Activity;

public class DoSelectedActivity extends Activity {
}
