package com.app.qnatv.Drawer;

/**
 * One channel: the name in the current language, its picture and stream, its media id and both
 * names.
 */
public class ItemObject {
    private String name;
    private String photo;
    private String url;
    private String mid;
    private String lanar;
    private String laneng;

    public ItemObject(String name, String photo, String url, String mid, String lanar, String laneng) {
        this.name = name;
        this.photo = photo;
        this.url = url;
        this.mid = mid;
        this.lanar = lanar;
        this.laneng = laneng;
    }

    public String getName() {
        return name;
    }

    public String getPhoto() {
        return photo;
    }

    public String getUrl() {
        return url;
    }

    public String getMid() {
        return mid;
    }

    public String getLanar() {
        return lanar;
    }

    public String getLaneng() {
        return laneng;
    }
}
