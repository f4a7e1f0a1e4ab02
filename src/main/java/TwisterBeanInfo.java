/*
 * Adds nothing to SimpleBeanInfo, so bean introspection uses the default rules.
 */
import java.beans.SimpleBeanInfo;

public class TwisterBeanInfo extends SimpleBeanInfo
{

}
