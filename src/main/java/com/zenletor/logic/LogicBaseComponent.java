/*
 * Abstract application base that extends CoreApplication and adds no members.
 */
package com.zenletor.logic;

import com.zenletor.core.CoreApplication;

public abstract class LogicBaseComponent extends CoreApplication {

}
