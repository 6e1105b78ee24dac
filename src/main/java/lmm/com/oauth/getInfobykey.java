package lmm.com.oauth;

import java.util.List;

import lmm.com.data.Appkey;

public class getInfobykey {
	
	
	/**
	 * Lowercases the secrets of the first size entries in place and returns the same list. size
	 * must not exceed list3.size().
	 */
	public List<Appkey> getInfokey(List<Appkey> list3,int size)
	{
		for(int i=0;i<size;i++)
		{
			list3.get(i).setKeySecret(list3.get(i).getKeySecret().toLowerCase());
		}
		return list3;
	}
	
	
	
}
