// Stand-in for Firebase's FirebaseApp (com.google.firebase), which no registry serves here.
// It keeps the default app of the process; the other Firebase stand-ins need nothing from it.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp
{
    private static FirebaseApp s_default;

    private FirebaseApp()
    {
    }

    public static synchronized FirebaseApp initializeApp( Context context )
    {
        if( s_default == null )
            s_default = new FirebaseApp();
        return s_default;
    }
}
