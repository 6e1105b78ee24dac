package lmm.com.oauth;

import java.util.List;

import lmm.com.data.Appkey;

public class getInfobykey {
	
	
	/**
	 * Lowercases the secrets of the first size entries in place and returns the same list. size
	 * must not exceed appkeys.size().
	 */
	public List<Appkey> getInfokey(List<Appkey> appkeys,int size)
	{
		for(int i=0;i<size;i++)
		{
			appkeys.get(i).setKeySecret(appkeys.get(i).getKeySecret().toLowerCase());
		}
		return appkeys;
	}
	
	
	
}
