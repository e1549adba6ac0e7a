package com.tornevo.core.fragment;

import androidx.fragment.app.Fragment;

/**
 * The base of the app's list fragments.
 */
public class BaseFragment extends Fragment {
}
