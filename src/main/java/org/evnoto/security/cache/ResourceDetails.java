/*
 * A secured resource: its lookup string, its type and the authorities allowed to access it.
 */
package org.evnoto.security.cache;

import java.io.Serializable;

import org.acegisecurity.GrantedAuthority;

public interface ResourceDetails extends Serializable {
	public String getResString();
	public String getResType();
	public GrantedAuthority[] getAuthorities();

}
