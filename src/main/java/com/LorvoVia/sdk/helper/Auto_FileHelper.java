/*
 * File utilities for the SDK: copying and recursively deleting files, building app directory paths
 * under external storage, creating image cache files, compressing images, reading free space and
 * estimating AMR audio length. Most directory getters build paths as external root, then
 * "LorvoVia", then the package constant, then a subfolder. Each getter creates its directory on
 * first call as a side effect and returns a path ending in "/", so callers can append a file name
 * directly.
 */
package com.LorvoVia.sdk.helper;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.LorvoVia.sdk.comm.Auto_AppDefine;
import com.LorvoVia.sdk.utils.AUTODEBUG;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;

public class Auto_FileHelper {

	/**
	 * copy文件到sdcard
	 * 
	 * @param srcFile
	 * @param destFile
	 * @param overwrite
	 *            是否覆盖已经存在的文件
	 * @return
	 */
	public static boolean CopySdcardFile(File srcFile, File destFile,
			Boolean overwrite) {
		// Returns false when the source is missing, is not a plain file or cannot be read. It also
		// returns false when the destination exists and overwrite is false. Passing a null
		// overwrite throws when it is unboxed, but only if the destination already exists.
		boolean result = false;

		if (!srcFile.exists() || !srcFile.isFile()) {
			return result;
		}

		if (!srcFile.canRead()) {
			return result;
		}

		if (!destFile.getParentFile().exists()) {
			destFile.getParentFile().mkdirs();
		}

		if (destFile.exists()) {
			if (overwrite) {
				destFile.delete();
			} else {
				return result;
			}
		}

		try {
			FileInputStream fis = new FileInputStream(srcFile);
			FileOutputStream fos = new FileOutputStream(destFile);
			byte[] buf = new byte[1024];

			int readLength = 0;

			// Copies in 1024-byte chunks until read reports end of stream.
			while ((readLength = fis.read(buf)) > 0) {
				fos.write(buf, 0, readLength);
			}
			fis.close();
			fos.close();
			result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Creates an empty file named after a fresh UUID with a ".jpg" suffix in the picture
	 * directory, and returns its full path. The file is left empty for a later save to fill.
	 */
	public static String cacheCreateCacheFileByFileNameForPic() {
		String uuid = Auto_PhoneHelper.uuidCreate();
		String fileName = uuid + ".jpg";
		StringBuilder str = new StringBuilder();
		String subDir = fileName.substring(0, 5);
		for (int i = 0; i < subDir.length(); i++) {
			String c = subDir.substring(i, i + 1);
			str.append(c);
			str.append("/");
		}
		str.delete(0, str.length());

		String filePath = getAppDirForPic() + str.toString();
		File pathFile = new File(filePath);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		filePath += fileName;
		File f = new File(filePath);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (IOException e) {
			}
		}

		return filePath;
	}
	
	
    public static String compressSrcFileToSdcardFile(String filePath,int maxSize,int numFlag,Boolean isSquare){
    	ArrayList<Integer> fileSize = Auto_BitmapHelper.getBitmapSize(filePath);
    	Bitmap bitmap = Auto_BitmapHelper.loadAndAdjustSizeByFileName(filePath,
    			(fileSize.get(0) < maxSize)|| (fileSize.get(1) < maxSize)?(fileSize.get(0)):maxSize, numFlag);
        // Stays null when the bitmap cannot be loaded, so callers must check for null.
        String tmpPath = null;
        if(bitmap != null)
        {
            tmpPath = Auto_FileHelper.cacheCreateCacheFileByFileNameForPic();
            if(isSquare){
            	Auto_BitmapHelper.saveBitmapToDiskFile(bitmap,tmpPath);
            }else{
            	Auto_BitmapHelper.saveBitmapToDiskFileByJpeg(bitmap, tmpPath,70);
            }
        	// Frees the bitmap once it has been written, since the caller only receives the file
        	// path.
        	Auto_BitmapHelper.free(bitmap);
        }
        return tmpPath;
    }
	

	/**
	 * 删除目录及其下所有的文件(文件夹)
	 * 
	 * @param file
	 */
	public static void deleteFolder(File file) {
		if (file.isFile()) {
			file.delete();
		} else if (file.isDirectory()) {
			File[] files = file.listFiles();
			// File.delete fails on a non-empty directory, so children are removed first. listFiles
			// returns null on an I/O error, in which case only the directory itself is tried.
			if (files == null || files.length == 0) {
				file.delete();
				return;
			}
			for (int i = 0; i < files.length; i++) {
				deleteFolder(files[i]);
			}
			file.delete();
		}
	}

	/**
	 * 删除目录及其下所有的文件（文件夹）
	 * 
	 * @param path
	 *            文件路径
	 */
	public static void deleteFolder(String path) {
		File file = new File(path);
		deleteFolder(file);
	}

	public static boolean fileExist(String strFileName) {
		File file = new File(strFileName);
		return file.exists();
	}

	
	private static final String M_STR_APP_DIR_ROOT_NAME = "auto_sdk";
	private static final String M_STR_APP_DIR_ROOT_NEW_NAME = "LorvoVia";
	private static final String M_STR_APP_DIR_PACKAGE_NAME = Auto_AppDefine.DEFINE_APP_GAME_FROM;
	private static final String M_STR_APP_DIR_PIC = ".auto_pic_im";
	private static final String M_STR_APP_DIR_AUDIO = ".audio_x";
	private static final String M_STR_APP_DIR_DOWNLOAD = "DownLoad";
	private static final String M_STR_APP_DIR_DEFAULT_PHOTOGRAPHED_NAME = "auto_pic";
	private static final String M_LOCAL_PIC = "save_pic";

	public static String getSdcardRootDir(){
		StringBuilder sb= new StringBuilder();
		sb.append(Environment.getExternalStorageDirectory().getAbsolutePath().toString());
		sb.append("/");
		String strDir = sb.toString();
		AUTODEBUG.v("getSdcardRootDir",strDir);
		return strDir;
	}
    public static String getAppDirForRoot(){
    	StringBuilder sb= new StringBuilder();
    	sb.append(getSdcardRootDir());
    	sb.append(M_STR_APP_DIR_ROOT_NEW_NAME);
    	sb.append("/");
    	sb.append(M_STR_APP_DIR_PACKAGE_NAME);
    	sb.append("/");
    	String strDir = sb.toString();
    	File pathFile = new File(strDir);
    	if(!pathFile.exists()){
    		pathFile.mkdirs();
    	}
    	return strDir;
    }
    /**
     * Unlike getAppDirForRoot, this path has no external storage prefix, so it is relative.
     */
    public static String getAppImageLoaderDirForRoot(){
    	StringBuilder sb= new StringBuilder();
    	sb.append(M_STR_APP_DIR_ROOT_NEW_NAME);
    	sb.append("/");
    	sb.append(M_STR_APP_DIR_PACKAGE_NAME);
    	sb.append("/");
    	String strDir = sb.toString();
    	File pathFile = new File(strDir);
    	if(!pathFile.exists()){
    		pathFile.mkdirs();
    	}
    	return strDir;
    }
	/**
	 * Downloads sit directly under LorvoVia, not under the package directory, so they are shared
	 * across packages.
	 */
	public static String getAppDownLoadDirForRoot() {
		StringBuilder sb = new StringBuilder();
    	sb.append(getSdcardRootDir());
		sb.append(M_STR_APP_DIR_ROOT_NEW_NAME);
		sb.append("/");
		sb.append( M_STR_APP_DIR_DOWNLOAD);
		sb.append("/");
		String strDir = sb.toString();
		File pathFile = new File(strDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		return strDir;
	}
	public static String getAppDirDefaultPic(){
    	StringBuilder sb= new StringBuilder();
    	sb.append(getAppDirForRoot());
    	sb.append(M_STR_APP_DIR_DEFAULT_PHOTOGRAPHED_NAME);
    	sb.append("/");
    	String strDir = sb.toString();
    	File pathFile = new File(strDir);
    	if(!pathFile.exists()){
    		pathFile.mkdirs();
    	}
    	return strDir;
    }
		
	public static String getAppDirForPic(){
		StringBuilder sb= new StringBuilder();
		sb.append(getAppDirForRoot());
		sb.append(M_STR_APP_DIR_PIC);
		sb.append("/");
		String strDir = sb.toString();
		File pathFile = new File(strDir);
		if(!pathFile.exists()){
			pathFile.mkdirs();
		}
		return strDir;
	}
	public static String getAppDirForSavePic(){
		StringBuilder sb = new StringBuilder();
		sb.append(getAppDirForRoot());
		sb.append(M_LOCAL_PIC);
		sb.append("/");
		String strDir = sb.toString();
		File pathFile = new File(strDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		return strDir;
	}

	public static String getAppDirForAudio(){
		StringBuilder sb = new StringBuilder();
		// 图片加载器的缓存目录
		sb.append(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath());
		sb.append("/");
		sb.append(M_STR_APP_DIR_AUDIO);
		sb.append("/");
		String strDir = sb.toString();
		AUTODEBUG.v("getAppDirForAudio", strDir);
		File pathFile = new File(strDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		return strDir;
	}

	public static String getAppDirForLog() {
		StringBuilder sb = new StringBuilder();
		sb.append(getAppDirForRoot());
		sb.append("log");
		sb.append("/");
		String strDir = sb.toString();
		File pathFile = new File(strDir);
		if (!pathFile.exists()) {
			pathFile.mkdirs();
		}
		return strDir;
	}
	
	public static long getAvailableStorage() {
		long size = 0;
		try {
			// 取得sdcard文件路径
			File path = Environment.getExternalStorageDirectory();
			StatFs stat = new StatFs(path.getPath());
			size = 0;
			// The long-returning StatFs methods exist from API 18 onward. Both branches multiply
			// block size by free block count, for example 4096 times 1000 gives 4,096,000 bytes.
			// Any failure returns 0.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				long blockSize = stat.getBlockSizeLong();
				long availableBlocks = stat.getAvailableBlocksLong();
				size = blockSize * availableBlocks;
			} else {
				long blockSize = stat.getBlockSize();
				long availableBlocks = stat.getAvailableBlocks();
				size = blockSize * availableBlocks;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	public static long getAmrDuration(File file) throws IOException {
		long duration = -1;
		int[] packedSize = { 12, 13, 15, 17, 19, 20, 26, 31, 5, 0, 0, 0, 0, 0, 0, 0 };
		RandomAccessFile randomAccessFile = null;
		try {
			randomAccessFile = new RandomAccessFile(file, "r");
			long length = file.length();// 文件的长度
			// Scanning starts after the 6-byte AMR file header.
			int pos = 6;// 设置初始位置
			int frameCount = 0;// 初始帧数
			int packedPos = -1;
			byte[] datas = new byte[1];// 初始数据值
			while (pos <= length) {
				randomAccessFile.seek(pos);
				if (randomAccessFile.read(datas, 0, 1) != 1) {
					duration = length > 0 ? ((length - 6) / 650) : 0;
					break;
				}
				// The arithmetic shift keeps the sign of the byte, but masking with 0x0F keeps the
				// index between 0 and 15, so it always fits the 16-entry table.
				packedPos = (datas[0] >> 3) & 0x0F;
				// Each frame is its header byte plus the table size. For example, header 0x3C
				// gives index 7, so the position advances by 32.
				pos += packedSize[packedPos] + 1;
				frameCount++;
			}
			// Adds 20 per counted frame, which is the AMR frame length in milliseconds. If the
			// loop ends because pos passed the length, duration began at -1. If it ends on a
			// failed read at end of file, duration first becomes (length-6)/650.
			duration += frameCount * 20;// 帧数*20
		} finally {
			if (randomAccessFile != null) {
				randomAccessFile.close();
			}
		}
		return duration;

	}
}
