/*
 * Drives an on-screen keyboard drawn by a KeyboardView in the host activity and types into
 * whichever EditText holds focus. The constructor loads two layouts and attaches the key listener;
 * registerEditText ties a field's focus and clicks to showCustomKeyboard and hideCustomKeyboard,
 * which toggle the view, notify the OnKeyboardStateChangedListener and, on showing, dismiss the
 * system soft keyboard. onKey picks a branch by key code: cancel and hide close the keyboard,
 * delete and clear edit the text, shift and the layout keys change the view, and any other code is
 * inserted at the cursor.
 */
package com.quaranor.daily.english.sikhe.vs;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.Editable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class CustomKeyboard {
    private KeyboardView mKeyboardView;
    private Keyboard mKeyboard1, mKeyboard2;
    private Activity parent;
    private OnKeyboardStateChangedListener mStateListener;

    final boolean isDisabled = false;
    private boolean capsOn = false;

    /**
     * Refreshed from the focused field's selection start on every key, so it is -1 when the field
     * has no cursor.
     */
    int cursorPosition=0;
    /**
     * Index into keyCodes while the extra codes after the primary are inserted; it doubles as the
     * offset from the cursor.
     */
    int insertOffset =0;

    /**
     * onKey compares primaryCode with these; the three negative values match the Keyboard class's
     * delete, cancel and shift key codes, and codes that onKey does not test are inserted as
     * characters.
     */
    public static final int CodePrev = 55000;
    public static final int CodeAllLeft = 55001;
    public static final int CodeLeft = 55002;
    public static final int CodeRight = 55003;
    public static final int CodeAllRight = 55004;
    public static final int CodeNext = 55005;
    public static final int CodeClear = 55006;
    public static final int CodeEngKeyBrd = 55007;
    public static final int CodeNextKeyBrd = 55008;
    public static final int CodePrevKeyBrd = 55009;
    public static final int CodeIndicKeyBrd = 55010;
    public static final int CodeHide = 55011;
    public static final int CodeDelete = -5; //Delete Key
    public static final int CodeCancel = -3; //Cancel Key
    public static final int CodeShift = -1; //Shift Key

    private KeyboardView.OnKeyboardActionListener mOnKeyboardActionListener = new KeyboardView.OnKeyboardActionListener()
    {

        @Override
        public void onKey(int primaryCode, int[] keyCodes) {
            // Input goes to whichever view has focus, so a focused view that is not an EditText
            // fails the cast, and no focus at all fails at getText.
            View focusCurrent = parent.getWindow().getCurrentFocus();

            EditText edittext = (EditText) focusCurrent;

                Editable editable = edittext.getText();
                cursorPosition = edittext.getSelectionStart();

                if( primaryCode == CodeCancel )
                { hideCustomKeyboard(); }
                else
                if( primaryCode == CodeDelete )
                {
                    // Removes only the character before the selection start, e.g. cursor 3 deletes
                    // index 2; at 0 nothing happens.
                    if( editable!=null && cursorPosition>0 )
                    { editable.delete(cursorPosition-1, cursorPosition); }
                }
                else
                if( primaryCode == CodeClear )
                {
                    if( editable!=null )
                    { editable.clear(); }
                }
                else
                if( primaryCode == CodeHide )
                {
                    hideCustomKeyboard();
                }
                else
                if( primaryCode == CodeShift )
                {
                    capsOn = false;

                    // Redrawing all keys is needed so their labels reflect the new shifted state.
                    mKeyboardView.setShifted(capsOn);
                    mKeyboardView.invalidateAllKeys();
                }
                else
                if( primaryCode == CodeNextKeyBrd )
                {
                    // Next and English keys switch to the second layout, Previous and Indic keys
                    // to the first; English also clears shift.
                    mKeyboardView.setKeyboard(mKeyboard2);
                    mKeyboardView.setPreviewEnabled(false);
                    mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
                }
                else
                if( primaryCode == CodePrevKeyBrd )
                {
                    mKeyboardView.setKeyboard(mKeyboard1);
                    mKeyboardView.setPreviewEnabled(false);
                    mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
                }
                else
                if( primaryCode == CodeIndicKeyBrd )
                {
                    mKeyboardView.setKeyboard(mKeyboard1);
                    mKeyboardView.setPreviewEnabled(false);
                    mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
                }
                else
                if( primaryCode == CodeEngKeyBrd )
                {
                    mKeyboardView.setKeyboard(mKeyboard2);
                    mKeyboardView.setPreviewEnabled(false);
                    capsOn = false;

                    mKeyboardView.setShifted(capsOn);
                    mKeyboardView.invalidateAllKeys();
                    mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);

                }
                else
                {
                    // Skips insertion when the field has no cursor, since getSelectionStart then
                    // returns -1.
                    if( cursorPosition>=0 )
                    {
                        if( capsOn == true )
                        {
                            editable.insert(cursorPosition, Character.toString((char)primaryCode).toUpperCase());
                        }
                        else
                        {
                            editable.insert(cursorPosition, Character.toString ((char)primaryCode));
                        }


                        //=== Alternate Character Support =================================

                        insertOffset = 1;
                        // Entries of keyCodes after index 0 are inserted one after another behind
                        // the primary until a -1 entry; e.g. {x, y, z, -1} with cursor 4 puts the
                        // primary at 4, y at 5 and z at 6, so the loop relies on that -1
                        // terminator inside the array.
                        while( keyCodes[insertOffset] != -1 )
                        {
                            if( capsOn == true )
                            {
                                editable.insert(cursorPosition+insertOffset, Character.toString((char)keyCodes[insertOffset]).toUpperCase());
                            }
                            else
                            {
                                editable.insert(cursorPosition+insertOffset, Character.toString ((char)keyCodes[insertOffset]));
                            }
                            insertOffset++;
                        }
                    }
                }
        }


        @Override
        public void onPress(int primaryCode)
        {
        }

        @Override
        public void onRelease(int primaryCode)
        {
        }

        @Override
        public void onText(CharSequence text)
        {
        }

        @Override
        public void swipeDown()
        {
        }

        @Override
        public void swipeLeft()
        {
        }

        @Override
        public void swipeRight()
        {
        }

        @Override
        public void swipeUp()
        {
        }
    };

    /**
     * Lets the host react to visibility changes: OnDisplay gets the field that triggered showing
     * plus the keyboard view, OnHide gets only the keyboard view.
     */
    public interface OnKeyboardStateChangedListener
    {
        void OnDisplay(View v, KeyboardView kv);
        void OnHide(KeyboardView kv);
    }

    /**
     * Needs the host's layout already set, since the keyboard view is looked up by its fixed id;
     * it starts on the first layout with key previews off.
     */
    public CustomKeyboard(Activity host, int viewid, OnKeyboardStateChangedListener listener)
    {
        parent = host;
        mStateListener = listener;

        mKeyboard1 = new Keyboard(parent, R.xml.devanagarikeyboard1);
        mKeyboard2 = new Keyboard(parent, R.xml.devanagarikeyboard2);

        mKeyboardView = parent.findViewById(R.id.translate_keyboard_view);
        mKeyboardView.setKeyboard(mKeyboard1);
        mKeyboardView.setPreviewEnabled(false);
        mKeyboardView.setOnKeyboardActionListener(mOnKeyboardActionListener);
    }

    /**
     * Hides and disables the view before notifying the listener, which therefore must not be null.
     */
    public void hideCustomKeyboard()
    {
        mKeyboardView.setVisibility(View.GONE);
        mKeyboardView.setEnabled(false);

        mStateListener.OnHide(mKeyboardView);
    }

    public boolean isCustomKeyboardVisible()
    { return mKeyboardView.getVisibility() == View.VISIBLE; }


    /**
     * Focus gain shows the keyboard and focus loss hides it; the click handler covers tapping a
     * field that already has focus, which raises no focus change.
     */
    public void registerEditText(int resid)
    {
        EditText et = parent.findViewById(resid);
        et.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if (hasFocus)
                { showCustomKeyboard(v); }
                else
                { hideCustomKeyboard(); }
            }
        });
        et.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            { showCustomKeyboard(v); }
        });
        et.bringToFront();
    }



    public void showCustomKeyboard(View v)
    {
        mKeyboardView.setVisibility(View.VISIBLE);
        mKeyboardView.setEnabled(true);

        // With a null view only the visibility changes; the listener is not told and the system
        // soft keyboard is left alone.
        if( v!=null )
        {
            // The system input method is then hidden for the field's window so it does not appear
            // alongside this keyboard.
            mStateListener.OnDisplay(v, mKeyboardView);

            ((InputMethodManager)parent.getSystemService(Activity.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }
}
