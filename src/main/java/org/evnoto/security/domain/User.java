/*
 * Serializable bean for one user account: id, display name, login id, password, an enabled flag, a
 * description and a root flag, plus three lists of related records. Two of the lists hold proxy
 * links where this user is on one side or the other, and the third holds role links. The lists are
 * raw, so their element types are not checked here.
 */
package org.evnoto.security.domain;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class User implements Serializable
{
    private static final long serialVersionUID = -6734820009059049872L;
	// Fields

    private String id;

    private String name;

    private String loginid;

    private String passwd;

    private boolean statusFlag;

    private String descn;
    /**
     * 表示是否为系统初始化用户
     */
    private boolean root;

    /**
     * Each list starts as an empty ArrayList, so its getter returns a non-null list until a setter
     * stores some other value.
     */
    private List proxyusersForUserId = new ArrayList(0);

    private List userRoles = new ArrayList(0);
    
    private List proxyusersForProxyUserId = new ArrayList(0);

	// Property accessors

    public String getId()
    {
        return this.id;
    }

    public void setId(String userid)
    {
        this.id = userid;
    }

    public String getLoginid()
    {
        return this.loginid;
    }

    public void setLoginid(String loginid)
    {
        this.loginid = loginid;
    }


    public String getPasswd()
    {
        return this.passwd;
    }

    public void setPasswd(String passwd)
    {
        this.passwd = passwd;
    }

    public boolean getStatusFlag()
    {
        return this.statusFlag;
    }

    public void setStatusFlag(boolean statusFlag)
    {
        this.statusFlag = statusFlag;
    }

    public String getDescn()
    {
        return this.descn;
    }

    public void setDescn(String descn)
    {
        this.descn = descn;
    }

    public boolean isRoot()
    {
        return root;
    }

    public void setRoot(boolean root)
    {
        this.root = root;
    }

    public List getProxyusersForUserId()
    {
        return proxyusersForUserId;
    }

    public void setProxyusersForUserId(List proxyusersForUserId)
    {
        this.proxyusersForUserId = proxyusersForUserId;
    }
    public List getUserRoles()
    {
        return userRoles;
    }

    public void setUserRoles(List userRoles)
    {
        this.userRoles = userRoles;
    }
    /**
     * The accessor pair spells the bean property "proxyusersForProxyuserId", unlike the field
     * name. Anything that binds by property name sees that spelling.
     */
    public List getProxyusersForProxyuserId()
    {
        return proxyusersForProxyUserId;
    }

    public void setProxyusersForProxyuserId(List proxyusersForProxyUserId)
    {
        this.proxyusersForProxyUserId = proxyusersForProxyUserId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

}
