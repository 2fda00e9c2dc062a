package ixtenix.core;

import java.util.Date;

/**
 * Description of a stored template: name, comments, project and audit.
 */
public interface TemplateDescr {

  String getName();

  String toParentString();

  String getComments();

  int getProjID();

  void addListener(Listener listener);

  int getnMbrs();

  Date getModified();

  Date getCreated();

  int getModifier();

  int getCreator();

  interface Listener {

    void onTemplateDescriptionChanged(TemplateDescr descr);
  }
}
