/*
 * Describes a file entry (paths, size, MD5, modify time, directory flag) held in a
 * FrontiaFileImpl. Each getter and setter forwards to that one field, and getObject hands it to
 * BaseObject so the inherited ACL methods act on the same impl.
 */
package app.account;

import com.baidu.frontia.base.impl.FrontiaFileImpl;
import com.baidu.frontia.base.impl.FrontiaObjectImpl;

import java.util.Date;

public class FileObject extends BaseObject{
	public FrontiaFileImpl file;

	public FileObject() {
		this.file = new FrontiaFileImpl();
	}
	
	public FrontiaFileImpl getFileImpl() {
		return file;
	}
	
	@Override
	public FrontiaObjectImpl getObject() {
		return this.getFileImpl();
	}

	@Override
	public boolean equals(Object o) {
		// Null compares the impl against null; any non-null argument that is not a FileObject
		// throws ClassCastException.
		FrontiaFileImpl frontiaFile = o == null ? null : ((FileObject)o).file;
		return this.file.equals(frontiaFile);
	}

	public void setFileImpl(FrontiaFileImpl file) {
		this.file = file;
	}
	
	
	/**
	 * Public with a covariant return; the copy wraps a cloned impl, not the same one.
	 */
	public FileObject clone() {
		FileObject model = new FileObject();
		model.setFileImpl(this.file.clone());
		return model;
	}

	public String getMd5() {
		return this.file.getMD5();
	}

	@Override
	public int hashCode() {
		// Delegates to the same impl as equals, keeping hashCode consistent with it.
		return this.file.hashCode();
	}

	public Date getModifyTime() {
		return this.file.getModifyTime();
	}

	public String getNativePath() {
		return this.file.getNativePath();
	}

	public String getRemotePath() {
		return this.file.getRemotePath();
	}

	public long getSize() {
		return this.file.getSize();
	}

	public boolean isDir() {
		return this.file.isDir();
	}

	public void setDir(boolean isDir) {
		this.file.setIsDir(isDir);
	}

	public void setMd5(String md5) {
		this.file.setMD5(md5);
	}

	/**
	 * Takes a long, while getModifyTime returns a Date; FrontiaFileImpl's setter accepts the long
	 * directly.
	 */
	public void setModifyTime(long date) {
		this.file.setModifyTime(date);
	}

	public void setNativePath(String nativePath) {
		this.file.setNativePath(nativePath);
	}

	public void setRemotePath(String remotePath) {
		this.file.setRemotePath(remotePath);
	}

	public void setSize(long size) {
		this.file.setSize(size);
	}

}
