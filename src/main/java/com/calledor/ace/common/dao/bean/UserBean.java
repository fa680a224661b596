package com.calledor.ace.common.dao.bean;

import com.calledor.ace.common.dao.codec.encoder.UserEncoder;

/**
 * Holds one stored user name.
 */
public class UserBean
{
    private long id = 0;

    /**
     * getUserList returns these; deleteUser removes them all and returns false when none were
     * left.
     */
    private String user = "";

    public UserBean()
    {
    }

    public long getId()
    {
        return id;
    }

    public void setId(long id)
    {
        this.id = id;
    }

    public String getUser()
    {
        return user;
    }

    public void setUser(String user)
    {
        this.user = user;
    }

    @Override
    public String toString()
    {
        // The text form is the JSON from UserEncoder.
        return UserEncoder.encodeJson(this).toString();
    }

}
