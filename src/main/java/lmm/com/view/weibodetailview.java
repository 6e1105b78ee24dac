/*
 * Shows the body, source and any forwarded post of one item, using the weibodetailinfo layout;
 * UpdateView can be called again with another item and does nothing for null.
 */
package lmm.com.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import lmm.com.data.WeiBoInfo;
import lmm.com.myweibojihe.R;

public class weibodetailview extends LinearLayout{
	private Context mcontext = null;
	private TextView wbdetailtext,zhuanfawbdetailtext,tvredirectcount,tvcommentcount,wbtextdetailfrom = null;
	private LinearLayout lyzhuanfawebodetail;
	
	public weibodetailview(Context context){
		super(context);
		mcontext = context;
		intialize();
	}
	
	private void intialize(){
		LinearLayout ly = (LinearLayout)LayoutInflater.from(mcontext).inflate(R.layout.weibodetailinfo, null);
		wbdetailtext = (TextView)ly.findViewById(R.id.wbdetailtext);
		zhuanfawbdetailtext = (TextView)ly.findViewById(R.id.zhuanfawbdetailtext);
		tvredirectcount = (TextView)ly.findViewById(R.id.tvredirectcount);
		tvcommentcount = (TextView)ly.findViewById(R.id.tvcommentcount);
		lyzhuanfawebodetail = (LinearLayout)ly.findViewById(R.id.lyzhuanfawebodetail);
		wbtextdetailfrom = (TextView)ly.findViewById(R.id.wbtextdetailfrom);
		addView(ly);	
	}
	
	public void UpdateView(WeiBoInfo wbinfo){
		if(wbinfo != null){
			//显示内容
			if(wbinfo.getText() != null){
				// Text is set as received, without the TextUtil formatting that the list rows use;
				// a null text or source keeps the previous value.
				wbdetailtext.setText(wbinfo.getText());
			}
			//显示转发微博
			if(wbinfo.getZhuanfatext() != null){
				// The forwarded block shows "@name:text" and is hidden and cleared when there is
				// no forwarded text.
				lyzhuanfawebodetail.setVisibility(View.VISIBLE);
				zhuanfawbdetailtext.setText("@"+wbinfo.getZhuanfaName()+":"+wbinfo.getZhuanfatext());
			}else {
				lyzhuanfawebodetail.setVisibility(View.GONE);
				zhuanfawbdetailtext.setText("");
			}
			if(wbinfo.getSource() != null){
				wbtextdetailfrom.setText(wbinfo.getSource());
			}
			
		}
	}

	
}
