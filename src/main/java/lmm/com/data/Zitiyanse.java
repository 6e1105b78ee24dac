package lmm.com.data;

/**
 * Text colour helper; the rows colour their text through TextUtil.
 */
public class Zitiyanse {
}
