package lmm.com.myweibojihe;

import android.app.Activity;

public class DoSelectedfromcaogaoActivity extends Activity {
}
