package lmm.com.data;

import java.util.List;

/**
 * One page of the plaza's tile gallery; pics [1] keeps the full tile set.
 */
public class WeiboGuangChang {
	private List<Integer> pics;

	public List<Integer> getPics() {
		return pics;
	}

	public void setPics(List<Integer> pics) {
		this.pics = pics;
	}
}
