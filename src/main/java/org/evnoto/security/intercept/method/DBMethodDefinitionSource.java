package org.evnoto.security.intercept.method;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.acegisecurity.ConfigAttributeDefinition;
import org.acegisecurity.ConfigAttributeEditor;
import org.acegisecurity.GrantedAuthority;
import org.acegisecurity.intercept.method.MethodDefinitionSource;
import org.aopalliance.intercept.MethodInvocation;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.reflect.CodeSignature;
import org.evnoto.security.cache.AcegiCacheManager;
import org.evnoto.security.cache.ResourceDetails;
import org.springframework.util.Assert;

/**
 * This <code>MethodDefinitionSource</code> obtains the configuration attributes
 * of secured methods from the resource cache held by the {@link AcegiCacheManager}.
 * 
 * @see org.acegisecurity.intercept.method.MethodDefinitionSource
 */
public class DBMethodDefinitionSource implements MethodDefinitionSource {
    // ~ Static fields/initializers
    // =========================================================================================

    private static final Log logger = LogFactory.getLog(DBMethodDefinitionSource.class);

    // ~ Instance fields
    // ========================================================================================================

    private AcegiCacheManager acegiCacheManager;

    // ~ Methods
    // ========================================================================================================

    /**
     * Sets the authority manager
     * @param acegiCacheManager
     */
    public void setAcegiCacheManager(AcegiCacheManager acegiCacheManager) {
        this.acegiCacheManager = acegiCacheManager;
    }

    /**
     * Acegi tries several times to get a list of attributes for a given object.
     * The two kinds of objects it looks for are a MethodInvocation and JoinPoint.
     * A MethodInvocation is checked first; otherwise the target method is
     * resolved from the JoinPoint's signature.
     *
     * @param object object being secured
     *
     * @return the attribute definition for the secured method, or <code>null</code> if none
     */
    public ConfigAttributeDefinition getAttributes(Object object) {
        // A null argument fails here with IllegalArgumentException, before any type check.
        Assert.notNull(object, "Object cannot be null");

        // Given the actual object, we need to look up the target class and method
        // invoked on it (and the arguments given to it).
        if (object instanceof MethodInvocation) {
            MethodInvocation miv = (MethodInvocation) object;
            // The class is the runtime class of the invocation target, so a proxied or subclassed
            // bean is matched under its concrete class name, or under one of that class's direct
            // interfaces.
            return lookupAttributes(miv.getThis().getClass(), miv.getMethod());
        }

        if (object instanceof JoinPoint) {
            JoinPoint jp = (JoinPoint) object;
            // The join point target's runtime class is used here, as in the MethodInvocation
            // branch.
            Class targetClazz = jp.getTarget().getClass();
            String targetMethodName = jp.getStaticPart().getSignature().getName();
            Class[] types = ((CodeSignature) jp.getStaticPart().getSignature()).getParameterTypes();

            if (logger.isDebugEnabled()) {
                logger.debug("Target Class: " + targetClazz);
                logger.debug("Target Method Name: " + targetMethodName);

                for (int i = 0; i < types.length; i++) {
                    logger.debug("Target Method Arg #" + i + ": " + types[i]);
                }
            }

            try {
                // getMethod only sees public methods, including inherited ones. A non-public join
                // point method therefore ends up as the IllegalArgumentException below.
                return lookupAttributes(targetClazz, targetClazz.getMethod(targetMethodName, types));
            } catch (NoSuchMethodException nsme) {
                throw new IllegalArgumentException("Could not obtain target method from JoinPoint: " + jp);
            }
        }

        // Callers are expected to check supports() first. Any other object type is rejected here
        // rather than answered with null.
        throw new IllegalArgumentException("Object must be a MethodInvocation or JoinPoint");
    }

    /**
     * Indicates whether objects of the given class can be handled.
     *
     * @param clazz the class of the secured object
     *
     * @return <code>true</code> for <code>MethodInvocation</code>s and
     *         JoinPoints, <code>false</code> for all other classes
     */
    public boolean supports(Class clazz) {
        // isAssignableFrom also accepts subtypes and implementations of either interface.
        return MethodInvocation.class.isAssignableFrom(clazz) || JoinPoint.class.isAssignableFrom(clazz);
    }

    protected ConfigAttributeDefinition lookupAttributes(Class clszz, Method mi) {
        if (logger.isDebugEnabled()) {
            logger.debug("[Ocean Security Message] lookupAttributes: ");
            logger.debug("lookup class: " + clszz.getName());
            logger.debug("lookup Method: " + mi.getName());
        }

        Assert.notNull(mi, "lookupAttrubutes in the DBMethodDefinitionSource is null");

        // This runs on every lookup, before the function list is read.
        acegiCacheManager.initResourceCache();

        List methodStrings = acegiCacheManager.getFunctions();
        // A set, so an authority granted through several matching patterns appears only once in
        // the result.
        Set auths = new HashSet();

        for (Iterator iter = methodStrings.iterator(); iter.hasNext();) {
            String methodString = (String) iter.next();

            // Every cached function string is tested against the method, so several patterns can
            // contribute authorities.
            if (!isMatch(clszz, mi, methodString)) {
                continue;
            }

            ResourceDetails resourceDetails = acegiCacheManager.getAuthorityFromResourceCache(methodString);

            if (resourceDetails == null) {
                continue;
            }

            GrantedAuthority[] authorities = resourceDetails.getAuthorities();

            if ((authorities == null) || (authorities.length == 0)) {
                continue;
            } else {
                auths.addAll(Arrays.asList(authorities));
            }
        }

        if (auths.size() == 0) {
            // Null means no authorities were found for this method.
            return null;
        } else {
            ConfigAttributeEditor configAttrEditor = new ConfigAttributeEditor();
            // The text is built as a leading space plus each authority followed by a comma, and
            // the last comma is cut off. For example, ROLE_A and ROLE_B give " ROLE_A,ROLE_B,",
            // which becomes " ROLE_A,ROLE_B". The order follows HashSet iteration, not the cache
            // order.
            String authoritiesStr = " ";

            for (Iterator iter = auths.iterator(); iter.hasNext();) {
                GrantedAuthority authority = (GrantedAuthority) iter.next();
                authoritiesStr += authority.getAuthority() + ",";
            }

            String authStr = authoritiesStr.substring(0, authoritiesStr.length() - 1);
            configAttrEditor.setAsText(authStr);

            return (ConfigAttributeDefinition) configAttrEditor.getValue();
        }
    }

    public Iterator getConfigAttributeDefinitions() {
        return null;
    }

    // implement the match algorithm
    public static boolean isMatch(Class clszz, Method mi, String methodString) {
        boolean isMatch = true;

        try {
            // With no dot, lastIndexOf returns -1 and substring(0, -1) throws. The catch below
            // turns that into false.
            int lastDotIndex = methodString.lastIndexOf('.');
            String className = methodString.substring(0, lastDotIndex);
            String methodName = methodString.substring(lastDotIndex + 1);

            if (!clszz.getName().equals(className)) {
                // If the spec'd class name does not match the instance's class name,
                // we have no match
                isMatch = false;
            }

            // Only interfaces declared directly on the class are checked, not superclass or
            // super-interface ones. An interface match overrides a class-name mismatch.
            Class[] interfaces = clszz.getInterfaces();

            for (int i = 0; i < interfaces.length; i++) {
                Class inf = interfaces[i];

                if (inf.getName().equals(className)) {
                    isMatch = true;
                }
            }

            if (isMatch) {
                // If the method name in the spec'd string neither equals the instance's
                // method name nor matches it through a leading or trailing '*', we have no match
                if (!mi.getName().equals(methodName)) {
                    // The pattern "*" alone matches every method name, because its prefix is
                    // empty. "get*" matches getUser; "*Save" matches doSave.
                    if (!(methodName.endsWith("*") &&
                            mi.getName().startsWith(methodName.substring(0, methodName.length() - 1))) &&
                            !(methodName.startsWith("*") &&
                            mi.getName().endsWith(methodName.substring(1, methodName.length())))) {
                        isMatch = false;
                    }
                }
            }

            return isMatch;
        } catch (Exception e) {
            // All exceptions are trapped and the match is deemed to have failed If
            // anything goes wrong doing above..
            return false;
        }
    }
}
