/*
 * Turns a timeline HTTP response into WeiBoInfo objects. getMyandFriendweibo reads the whole body
 * as text, parses it as a JSON array and builds one WeiBoInfo per post. Each object carries the
 * author, text, time, cleaned source and image links, and for a repost also the text, author, id
 * and images of the reposted post. Results go into the wbList field, which is created on the first
 * parsed post and then kept, so repeated calls on one instance append to the same list. converTime
 * and getFrom are helpers for relative times and source labels.
 */
package lmm.com.oauth;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import lmm.com.data.WeiBoInfo;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWeibo {
	/**
	 * Null until the first post is parsed and never reset, so it is also what a non-200 call
	 * returns once an earlier call on this instance has filled it.
	 */
	private List<WeiBoInfo> wbList;
	
	/**
	 * Returns null for a non-200 status, or when reading or parsing fails before the first item.
	 * A post that lacks a field it needs is skipped; the posts after it are still parsed.
	 */
	public List<WeiBoInfo> getMyandFriendweibo(HttpResponse HtpResp){
		//将时间转为 "05-20 15:44" 格式输出
		SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
		 // sdfy reads the "created_at" text with English day and month names, and sdf rewrites the
		 // result as month-day hour:minute in the device's default time zone.
		 SimpleDateFormat sdfy = new SimpleDateFormat("EEE MMM dd HH:mm:ss Z yyyy",Locale.US);//转化为Date格式
		if (HttpStatus.SC_OK == HtpResp.getStatusLine().getStatusCode()) {
			try {
				InputStream is = HtpResp.getEntity().getContent();
				// InputStreamReader without a charset decodes with the platform default.
				Reader reader = new BufferedReader(new InputStreamReader(is), 4000);
				// 长度未知时为-1
				final StringBuilder buffer = new StringBuilder((int) Math.max(0, HtpResp.getEntity().getContentLength()));
				try {
					char[] tmp = new char[1024];
					int l;
					while ((l = reader.read(tmp)) != -1) {
					buffer.append(tmp, 0, l);
					}
				} finally {
					reader.close();
				}
				String string = buffer.toString();
				System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaa" + string);
				// 消费掉返回实体
				HtpResp.getEntity().consumeContent();
				
				JSONArray aryWeibos = new JSONArray(string);//将返回内容string转为JSONArray
				for (int i = 0; i < aryWeibos.length(); i++) {
					// getJSONObject(i) sits outside the inner try, so an element that is not an
					// object ends the whole loop, keeping the posts already added.
					JSONObject tempJson = aryWeibos.getJSONObject(i);//每个微博是一个JSONObject
					System.out.println("aaaaaaaaaaaaaaaaaaaaaaaaaaaa" + tempJson.toString());
					if (tempJson != null) try {//获取微博内所需数据
						JSONObject userJSON = tempJson.getJSONObject("user");
						
						JSONObject tempForward = null;//转发
						//以下为转发所需字段
						String zhuanfatext = null;//转发
						String zhuanfaName = null;//转发
						String zhuanfaId = null;//转发
						
						String thumbnail_pic=null;
						String original_pic=null;
						String bmiddle_pic=null;
						
						// A repost's original post fills the zhuanfa fields and the three picture
						// fields that lack the weibo_ prefix; plain posts leave all of these null.
						if (tempJson.has("retweeted_status")) {
							//有retweeted_status字段时为转发，其内容为原微博
							tempForward = tempJson.getJSONObject("retweeted_status");
							if (tempForward.getString("text") != null) {
								zhuanfatext = tempForward.getString("text");
								// The three links are read as a group: if any one is missing, the
								// catch resets all three to null, so a post with only a thumbnail
								// keeps none of them.
								try
								{
									thumbnail_pic=tempForward.getString("thumbnail_pic");
									original_pic=tempForward.getString("original_pic");
									bmiddle_pic=tempForward.getString("bmiddle_pic");
								}
								catch(Exception e)
								{
									thumbnail_pic=null;
									original_pic=null;
									bmiddle_pic=null;
								}
							}
							//以下为转发微博作者
							JSONObject zhuanfauserJSON = tempForward.getJSONObject("user");
							if (zhuanfauserJSON.getString("name") != null) {
								zhuanfaName = zhuanfauserJSON.getString("name");
							}
							// A reposted post without "user", "name" or "id" throws JSONException
							// here and the whole post is skipped.
							zhuanfaId =tempForward.getString("id");
						}
						

						// 微博ID
						String WeiboId = tempJson.getString("id");
						// 用户ID
						String userId = userJSON.getString("id");
						// 用户昵称
						String userName = userJSON.getString("name");
						// 用户头像地址
						String userIcon = userJSON.getString("profile_image_url");
						// 发表时间
						String sendTime=null;
						try {
							// A date that does not match the pattern leaves sendTime null instead
							// of skipping the post.
							sendTime = sdf.format(sdfy.parse(tempJson.getString("created_at")));
						} catch (ParseException e) {
						}
						// 微博内容
						String wText = tempJson.getString("text");
						
						String weibo_thumbnail_pic;
						String weibo_original_pic;
						String weibo_bmiddle_pic=null;
						// The post's own picture links follow the same all-or-nothing rule as the
						// repost's.
						try
						{
							weibo_thumbnail_pic=tempJson.getString("thumbnail_pic");
							weibo_original_pic=tempJson.getString("original_pic");
							weibo_bmiddle_pic=tempJson.getString("bmiddle_pic");
						}
						catch(Exception e)
						{
							weibo_thumbnail_pic=null;
							weibo_original_pic=null;
							weibo_bmiddle_pic=null;
						}
						// 来自
						String replyFrom = tempJson.getString("source");
						replyFrom="来自:"+getFrom(replyFrom);
						
						Boolean haveImage = false;//无图
						// haveImage depends only on "thumbnail_pic", so it can be true while the
						// weibo_ picture fields are null because another link was missing.
						if (tempJson.has("thumbnail_pic")) {
							 haveImage=true;//有图
						}

						tempJson.getJSONObject("user");
						
						if (null == wbList) {
							wbList = new ArrayList<WeiBoInfo>();
						}
						WeiBoInfo weibo=new WeiBoInfo();

						weibo.setId(WeiboId);				//微博ID
						weibo.setUserId(userId);			//UserID
						weibo.setUserName(userName);		//UserName
						weibo.setTime(sendTime);				//发表时间
						weibo.setText(wText);				//微博内容
						weibo.setHaveImage(haveImage);	//是否有图片
						weibo.setUserIcon(userIcon);		//用户头像地址
						weibo.setSource(replyFrom);
						weibo.setZhuanfatext(zhuanfatext);
						weibo.setZhuanfaName(zhuanfaName);
						weibo.setZhuanfaId(zhuanfaId);
						weibo.setOriginal_pic(original_pic);
						weibo.setThumbnail_pic(thumbnail_pic);
						weibo.setBmiddle_pic(bmiddle_pic);
						weibo.setWeibo_bmiddle_pic(weibo_bmiddle_pic);
						weibo.setWeibo_original_pic(weibo_original_pic);
						weibo.setWeibo_thumbnail_pic(weibo_thumbnail_pic);
						
						wbList.add(weibo);
					} catch (JSONException e) {//这一条缺字段时只跳过它，其余照常解析
						e.printStackTrace();
					}
				}
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();

			}
		}
		return wbList;
	}

	/**
	 * 
	 * @param timestamp
	 * @return string about how many ago now
	 */
	public static String converTime(long timestamp) {
		// The timestamp must be in seconds. A gap of 90,000 gives 90,000 / 86,400 = 1, so "1天前". A
		// gap of exactly 3,600 is not over an hour and gives 3,600 / 60 = "60分钟前". A gap of 60 or
		// less, including a negative gap from a future timestamp, gives "刚刚".
		long currentSeconds = System.currentTimeMillis() / 1000;
		long timeGap = currentSeconds - timestamp;// 与现在时间相差秒数
		String timeStr = null;
		if (timeGap > 24 * 60 * 60) {// 1天以上
			timeStr = timeGap / (24 * 60 * 60) + "天前";
		} else if (timeGap > 60 * 60) {// 1小时-24小时
			timeStr = timeGap / (60 * 60) + "小时前";
		} else if (timeGap > 60) {// 1分钟-59分钟
			timeStr = timeGap / 60 + "分钟前";
		} else {// 1秒钟-59秒钟
			timeStr = "刚刚";
		}
		return timeStr;
	}
	
	/**
	 * Returns the text between the first '>' and the next '<', so "<a href=\"x\">Android</a>"
	 * gives "Android". A source without '>' followed by text is taken as it is, up to any '<'.
	 */
	private String getFrom(String str){//去除微博来源中的html
		String[] from=str.split(">");
		String fromBy=from.length>1?from[1]:str;
		String[] from2=fromBy.split("<");
		return from2[0];
		
	}
}
