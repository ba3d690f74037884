package com.huawei.dsm.messenger.ui.search.model;

import java.io.Serializable;

/**
 * Plain data holder whose fields are reachable both directly and through the accessors below. No
 * serialVersionUID is declared, so Java derives one from the class shape, and any field change
 * stops older serialized instances from being read.
 */
public class AppItemFestival implements Serializable
{
    public String caption; // 条目名称
    public String ImgUrl; // 对应的图片地址
    public String notes;  // 节日详细说明
    public String shortUrl; // 节日说明地址
    public String SmImgUrl; // 节日小图地址
    public String tags; // 标签

    /**
     * 取名称 <br/>
     * @return caption
     */
    public String getCaption()
    {
        return caption;
    }

    /**
     * 取图片URL<br/>
     * @return ImgUrl
     */
    public String getImgUrl()
    {
        return ImgUrl;
    }

    /**
     * 取详细说明文字 <br/>
     * @return notes <br/>
     */
    public String getNotes()
    {
        return notes;
    }

    /**
     * 取详细说明URL <br/>
     * @return shortUrl <br/>
     */
    public String getShortUrl()
    {
        return shortUrl;
    }

    /**
     * 取小图<br/>
     * @return SmImgUrl
     */
    public String getSmImgUrl()
    {
        return SmImgUrl;
    }
    
    public String getTags()
    {
        return tags;
    }

    /**
     * 置名称 <br/>
     * @param caption
     */

    public void setCaption(final String caption)
    {
        this.caption = caption;
    }

    /**
     * 置图片URL <br/>
     * @param imgUrl
     */

    public void setImgUrl(final String imgUrl)
    {
        // Field names keep their capitals (ImgUrl, SmImgUrl); renaming a field changes the
        // serialized form.
        ImgUrl = imgUrl;
    }

    /**
     * 置详细说明文字<br/>
     * @param notes
     */

    public void setNotes(final String notes)
    {
        this.notes = notes;
    }

    /**
     * 置详细说明URL<br/>
     * @param shortUrl
     */

    public void setShortUrl(final String shortUrl)
    {
        this.shortUrl = shortUrl;
    }

    /**
     * 置小图的链接地址<br/>
     * @param smImgUrl
     */

    public void setSmImgUrl(final String smImgUrl)
    {
        SmImgUrl = smImgUrl;
    }

    /**
     * 置标签<br/>
     * @param tags
     */

    public void setTags(String tags)
    {
        this.tags = tags;
    }

    
}
