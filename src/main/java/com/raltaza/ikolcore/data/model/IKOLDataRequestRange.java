package com.raltaza.ikolcore.data.model;

import java.io.Serializable;

/**
 * The range a cloud request is given; the request only keeps it.
 */
public class IKOLDataRequestRange implements Serializable {
}
