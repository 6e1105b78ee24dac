package lmm.com.data;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Writes picture bytes to external storage.
 */
public class PictureSD {

	/** Creates the folder dir if missing and writes data to path; false when the folder can't be made. */
	public boolean saveFile(byte[] data, String dir, String path) throws IOException {
		File folder = new File(dir);
		if (!folder.exists() && !folder.mkdirs()) {
			return false;
		}
		FileOutputStream out = new FileOutputStream(path);
		try {
			out.write(data);
		} finally {
			out.close();
		}
		return true;
	}
}
