package lmm.com.myweibojihe;

import android.app.Activity;

public class DomoreActivity extends Activity {
}
