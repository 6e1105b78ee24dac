package lmm.com.oauth;

import java.util.List;

import lmm.com.data.WeiBoInfo;

import org.apache.http.HttpResponse;

/**
 * Status search results (search.json): the same status array GetWeibo reads.
 */
public class Getweibobytxt {

	public List<WeiBoInfo> getweibo(HttpResponse response) {
		return new GetWeibo().getMyandFriendweibo(response);
	}
}
