/*
 * Lazily creates one shared instance and keeps a BrowserFragment reference in a static field.
 * Because the field is static, getFragment returns the last fragment passed to setFragment,
 * whichever instance is used.
 */
package qualatra.RapidTab;

public final class Singleton
{
    public static Singleton GetInstance()
    {
        if (singleton == null)
        {
            singleton = new Singleton();
        }

        return singleton;
    }

    private Singleton()
    {
    }

    private Singleton(BrowserFragment fragment)
    {
        browserFragment = fragment;
    }
    
    public BrowserFragment getFragment(){
    	return browserFragment;
    }

    public void setFragment(BrowserFragment fragment){
    	browserFragment = fragment;
    }
    
    private static BrowserFragment browserFragment;

    private static Singleton singleton;
}
