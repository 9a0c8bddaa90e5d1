package org.evnoto.security.domain;

import java.io.Serializable;
import java.util.Date;

/**
 * Record tying two User references to a Role, with an active and a dormant Date. Every field stays
 * null until it is set.
 */
public class ProxyUser implements Serializable
{
    /**
     * Fixed value, so serialized instances stay readable after compatible class changes. Changing
     * it rejects streams written with the old value.
     */
    private static final long serialVersionUID = 4926471031773238757L;
    
    private String id;

    private Date activeTime;

    private Date dormantTime;

    private User userByUserId;

    private Role role;

    private User userByProxyUserId;

    public ProxyUser()
    {
    }
    /**
     * Sets only the id; both users, the role and both dates stay null.
     */
    public ProxyUser(String id)
    {
        this.id = id;
    }
    /**
     * @return Returns the id.
     */
    public String getId()
    {
        return id;
    }

    /**
     * @param id
     *                The id to set.
     */
    public void setId(String id)
    {
        this.id = id;
    }

    /**
     * @return Returns the userByUserId.
     */
    public User getUserByUserId()
    {
        return userByUserId;
    }

    /**
     * @param userByUserId
     *                The userByUserId to set.
     */
    public void setUserByUserId(User userByUserId)
    {
        this.userByUserId = userByUserId;
    }

    /**
     * @return Returns the role.
     */
    public Role getRole()
    {
        return role;
    }

    /**
     * @param role
     *                The role to set.
     */
    public void setRole(Role role)
    {
        this.role = role;
    }

    /**
     * @return Returns the userByProxyUserId.
     */
    public User getUserByProxyUserId()
    {
        return userByProxyUserId;
    }

    /**
     * @param userByProxyUserId
     *                The userByProxyUserId to set.
     */
    public void setUserByProxyUserId(User userByProxyUserId)
    {
        this.userByProxyUserId = userByProxyUserId;
    }

    /**
     * @return Returns the activeTime.
     */
    public Date getActiveTime()
    {
        return activeTime;
    }

    /**
     * @param activeTime
     *                The activeTime to set.
     */
    public void setActiveTime(Date activeTime)
    {
        this.activeTime = activeTime;
    }

    /**
     * @return Returns the dormantTime.
     */
    public Date getDormantTime()
    {
        return dormantTime;
    }

    /**
     * @param dormantTime
     *                The dormantTime to set.
     */
    public void setDormantTime(Date dormantTime)
    {
        this.dormantTime = dormantTime;
    }


}
