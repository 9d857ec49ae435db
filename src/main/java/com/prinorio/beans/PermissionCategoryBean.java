package com.prinorio.beans;

import java.io.Serializable;

/** One group of the permissions a game asks for. */
public class PermissionCategoryBean implements Serializable {
}
