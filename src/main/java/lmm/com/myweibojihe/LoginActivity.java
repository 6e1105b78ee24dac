package lmm.com.myweibojihe;

import android.app.Activity;

public class LoginActivity extends Activity {
}
