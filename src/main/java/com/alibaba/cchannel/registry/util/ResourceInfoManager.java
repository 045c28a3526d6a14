/*
 * Gives one process-wide resource registry tied to a file, with lookups by domain, name and
 * version, by domain and name, or by integer id, plus building a resource from bytes; those
 * operations and the file reading are native. getInstance validates its file argument on every
 * call, but only the first call that finds no instance constructs one. Later calls return that
 * same instance whatever file they pass.
 */
package com.alibaba.cchannel.registry.util;

import com.ali.fixHelper;
import com.alibaba.cchannel.registry.metainfo.Domain;
import com.alibaba.cchannel.registry.metainfo.Resource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

public final class ResourceInfoManager {

	private File file;

	private Map<Integer, Resource> resources;

	private Lock lock;
	
	private static volatile ResourceInfoManager instance;

	static {
		fixHelper.fixfunc(new int[]{10765, 10766, 10767, 10768, 10769, 10770});
	}

	public static ResourceInfoManager getInstance(File file) {
		// Runs before the instance check, so a null or missing file throws even when an instance
		// already exists.
		if(file == null || !file.exists()){
			throw new IllegalArgumentException("file not exist ");
		}
		// Copying the volatile field into a local keeps the common path to one volatile read; the
		// second check under the lock stops two threads that both saw null from each constructing
		// an instance.
		ResourceInfoManager tmpInstance = instance;
		if (tmpInstance == null) {
			synchronized (ResourceInfoManager.class) {
				tmpInstance = instance;
				if (tmpInstance == null) {
					instance = tmpInstance = new ResourceInfoManager(file);
				}
			}
		}

		return tmpInstance;
	}

	private ResourceInfoManager(File f) {
	}
	native private String readFile(BufferedReader br) throws IOException;

	native public Resource findResource(Domain dm, String resourceName, String version) ;

	native public List<Resource> findResource(Domain dm, String resourceName);

	native public Resource findResource(Integer id);

	native public Resource fromByteAndSet(byte[] data);
}
