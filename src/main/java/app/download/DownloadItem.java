/*
 * Plain holder for a download's title, URL and save path; getTitle and setTitle use the url field,
 * while getUrl and setUrl use the title field.
 */
package app.download;

public class DownloadItem {
	public String title;
	public String url;
	public String path;
	public DownloadItem(){
		
	}
	public String getPath() {
		return path;
	}
	public String getTitle() {
		if(url ==null)
			url="";
		return url;
	}
	public String getUrl() {
		return title;
	}
	public void setPath(String path){
		this.path=path;
	}
	public void setTitle(String title) {
		this.url=title;
	}
	public void setUrl(String url) {
		this.title=url;
	}
}
