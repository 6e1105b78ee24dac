package lmm.com.oauth;

import java.util.List;

import lmm.com.data.myInfo;

import org.apache.http.HttpResponse;

/**
 * User search results (users/search): the same bare user array GetWeiboMaybeliske reads.
 */
public class GetPeoplebttxt {

	public List<myInfo> getpeople(HttpResponse response) {
		return new GetWeiboMaybeliske().getFriend(response);
	}
}
