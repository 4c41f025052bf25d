/*
 * Binds the views of one group section's task area inside a member grid, sets their starting
 * visibility and texts, and wires click and long-click listeners that each receive this object
 * plus an integer code. startLoading handles a request to open the section. When the host
 * section's data version lags the owner's sync version, it asks the owner to reload. Otherwise it
 * expands: it shows the member and detail panels, starts a TabPageGroupTask on a new thread and
 * refreshes the host's task adapter. updateVisibility decides which action controls show from the
 * detail panel's visibility and pendingCount, and startLoading calls it as its last step.
 */
package app.ui;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.gridlayout.widget.GridLayout;

import com.torrenia.mobility.levmobility.Lev_ThisApplication;
import com.torrenia.mobility.levmobility.R;

/**
 * Keeps a reference to every view it controls, each looked up once in the constructor from the
 * grid it is given. The grid must contain every id used there; findViewById returns null for an
 * absent id, and the following setVisibility or setText call then throws a NullPointerException.
 */
public final         class       GroupSectionTasksView            extends         MemberPanel 
{


  public long                    lastUpdate   = 0L ;
  /**
   * Starts empty and is set to empty again at the end of the constructor, so the two footer labels
   * that copy it during construction also start with empty text.
   */
  public String                  sectionTitle = "" ;
  // what the group page's tasks task (TabPageGroupTask) reads and sets
  public boolean                 hasPending, headerReady, active ;
  public boolean                 showLoading = true ;
  public String                  headerText = "" ;
  // the section's log tag, the group config the task dialogs open on (= host), and whether the section is open
  public String                  logTag ;
  public ActiveConfig            memberState ;
  /**
   * Set to true only by the expand branch of startLoading; the reload branch leaves it unchanged.
   */
  public boolean                 sectionsShown ;
  
  /**
   * The grid passed to the constructor; every view field below is found inside it.
   */
  public final  ViewGroup      root         ;  
  public final  RelativeLayout panelTop     ;
  public final  RelativeLayout panelBottom  ;
  public final  Button         addButton    ;
  public final  Button         removeButton ;
  public final  RelativeLayout actionPanel  ;
  public final  LinearLayout   memberPanel  ;
  public final  LinearLayout   detailPanel  ;
  public final  ToggleButton   filterToggleA;
  public final  ToggleButton   filterToggleB;
  public final  TextView       expandLabel  ;
  public final  TextView       hintLabel    ;
  public final  TableRow       summaryRow   ;
  public final  LinearLayout   extraPanel   ;
  public final  ToggleButton   pinToggle    ;
  public final  LinearLayout   footerPanel  ; 
  public final  RelativeLayout statusPanel  ;
  public final  ToggleButton   statusToggle ;
  public final  ImageView      avatar       ;
  public final  TextView       titleView    ;
  public final  TextView       subtitleView ;
  public final  TextView       metaView1    ;
  public final  TextView       metaView2    ;
  public final  TextView       metaView3    ;
  public final  TextView       labelA       ;
  public final  TextView       labelB       ;
  public final  TextView       labelC       ;
  public final  TextView       labelD       ;
  public final  LinearLayout   slotD        ;
  public final  LinearLayout   slotE        ;
  public final  LinearLayout   slotF        ;
  public final  LinearLayout   slotG        ;
  public final  TextView       countView    ;
  public final  LinearLayout   slotH        ;
  public final  TextView       emptyView    ;
  public final  LinearLayout   slotI        ;
  
  /**
   * Needs the owner's application and resources to be ready, since it reads the screen width and
   * several string resources through them. The subtitle field is assigned twice: first a resource
   * string, then the expand label's text, which is the value it keeps.
   */
  public GroupSectionTasksView(    final     MainController      owner, 
                               final      GridLayout      lev_grid,
                       ActiveConfig      host_active_Config      ) 
  { 
    this.owner      = owner                       ;
    // The joined tag is MemberIconsGrid.GroupSectionTasks, and m_ appends ": " to it for the
    // listeners that take a prefix.
    logTag          = "MemberIconsGrid" + ".GroupSectionTasks";
    String      m_ = logTag + ": "                ;
    Lev_ThisApplication m = owner.application     ;
    Resources     h_res = owner.resources         ;
    subtitle        = owner.resources.getString(2131887354); 
    host            = host_active_Config          ;
    memberState     = host_active_Config          ;
    // The screen width is only used below to derive the member grid's column count.
    int tableSpan = m.getScreenWidth()            ;
    root          = lev_grid                      ;

   // get views from member data area
//-----------------------------------------------------------------------------------------------------------------------------------------
    panelTop      = (RelativeLayout  )  lev_grid.findViewById(R.id.panelTop          )  ;
    panelTop    .setVisibility       (              View.GONE                           );

    panelBottom   = (RelativeLayout  )  lev_grid.findViewById(R.id.panelBottom       )  ;
    panelBottom .setVisibility       (              View.GONE                           );

    addButton     = (Button          )  lev_grid.findViewById(R.id.addTaskButton      )  ;
    addButton   .setVisibility       (              View.GONE                           );

    removeButton  = (Button          )  lev_grid.findViewById(R.id.removeTaskButton   )  ;
    removeButton.setVisibility       (              View.GONE                           );

    actionPanel   = (RelativeLayout  )  lev_grid.findViewById(R.id.actionPanel        )  ;
    actionPanel .setVisibility       (              View.VISIBLE                        );

    expandButton  = (Button          )  lev_grid.findViewById(R.id.expandTaskButton   )  ;
    expandButton.setVisibility       (              View.VISIBLE                        );

    memberPanel   = (LinearLayout    )  lev_grid.findViewById(R.id.memberPanel        )  ;
    memberPanel .setVisibility       (              View.VISIBLE                        );

    // The TaskClickListener2 codes used in this constructor are 0 for the expand button, 1 for
    // filterToggleB, 2 for filterToggleA and 3 for filterToggleC. The long-click handlers use 9
    // for expand, and 0 and 1 for add and remove.
    expandButton  .setOnClickListener      ( new     TaskClickListener2  ( this,m_,0 ));

    // ToggleClickListener5 codes are 1 for add and 2 for remove here, and 0 for the pin toggle
    // further down.
    addButton     .setOnClickListener      ( new     ToggleClickListener5(this,1    ));

    removeButton  .setOnClickListener      ( new     ToggleClickListener5(this,2    ));

    expandButton  .setOnLongClickListener  ( new          LongClickHandler( this,9,m_ ));

    addButton     .setOnLongClickListener  ( new        LongClickForwarder( this,0    ));

    removeButton  .setOnLongClickListener  ( new        LongClickForwarder( this,1    ));

    TableLayout table   = (TableLayout   )  lev_grid.findViewById(R.id.controlsPanel) ;
    // The controls table, the detail panel and the full member row each get their own
    // ToggleResetListener, all with code 0.
    table.        setOnClickListener       (new ToggleResetListener      (0)          );

    detailPanel   = (LinearLayout    )  lev_grid.findViewById(R.id.detailPanel        )  ;
    detailPanel .   setOnClickListener     (new ToggleResetListener     (0)           );

    detailPanel .   setVisibility          ( View.GONE                                 );

    GridLayout membersGrid= (GridLayout)lev_grid.findViewById(R.id.membersGrid        )  ;  
    // Columns are the screen width divided by 104 with integer division. For example, a width of
    // 1080 gives 10 columns, and a width below 104 gives 0.
    membersGrid.setColumnCount        ( (tableSpan)      / 104                         );

    membersGrid.setVisibility         ( View.VISIBLE                                   );

    filterToggleA = (ToggleButton    )  lev_grid.findViewById(R.id.filterToggleA      )  ;
    filterToggleA.setVisibility       ( View.GONE                                      );

    filterToggleA.  setOnClickListener     (new TaskClickListener2      ( this,m_, 2 ));

    // filterToggleC is held only in a local, so after construction it is reachable only through
    // the grid; unlike the other two filters, its visibility is not set here.
    ToggleButton  filterToggleC = (ToggleButton) lev_grid.findViewById(R.id.filterToggleC);

    filterToggleC.  setOnClickListener     (new TaskClickListener2     ( this,m_,3   ));

    filterToggleB = (ToggleButton    )  lev_grid.findViewById(R.id.filterToggleB      )  ;

    filterToggleB.setVisibility       ( View.VISIBLE                                   );

    filterToggleB.  setOnClickListener     (new TaskClickListener2      ( this,m_,1   ));

    expandLabel   = (TextView        )  lev_grid.findViewById(R.id.expandTaskLabel    )  ;

    expandLabel.setVisibility         ( View.VISIBLE                                   );

    hintLabel = (TextView            )  lev_grid.findViewById(R.id.hintLabel          )  ;

    hintLabel.setVisibility           ( View.GONE                                      );

    // Index 0 of getCompoundDrawables is the left drawable, which is null when the label has none.
    icon          = expandLabel.getCompoundDrawables()[0];

    // Replaces the resource string stored in subtitle above, so subtitle ends up holding the
    // label's current text.
    subtitle      = expandLabel.getText().toString();

    summaryRow    = (TableRow        ) lev_grid.findViewById(R.id.summaryRow         )  ;

    summaryRow.setVisibility          ( View.GONE                                      );

    // The three summary views are emptied or hidden and kept only as locals, since this class
    // later changes them only through summaryRow.
    TextView summary1    = (TextView        ) lev_grid.findViewById(R.id.summary1     )  ;
    summary1.  setText                               ( ""                              );

    summary1.setVisibility            ( View.GONE                                      );

    TextView summary2    = (TextView        ) lev_grid.findViewById(R.id.summary2     )  ;
    summary2.  setText                               ( ""                              );

    summary2.setVisibility            ( View.GONE                                      );

    TextView summary3    = (TextView        ) lev_grid.findViewById(R.id.summary3     )  ;
    summary3.setVisibility            ( View.GONE                                      );

    extraPanel = (LinearLayout    )  lev_grid.findViewById(R.id.extraPanel         )  ;

    extraPanel.setVisibility          ( View.GONE                                      );

    pinToggle  = (ToggleButton    )  lev_grid.findViewById(R.id.taskListShowHideLock )  ;
    // Code 0 distinguishes the pin toggle from the add and remove buttons, which share this
    // listener class.
    pinToggle  .setOnClickListener    (  new ToggleClickListener5( this,0             ));

    TextView autoFooterLabel = (TextView) lev_grid.findViewById(R.id.autoFooterLabel )  ;

    autoFooterLabel.setVisibility     ( View.GONE                                      );

    TextView valueText   = (TextView) lev_grid.findViewById(R.id.taskCountLabel )     ;

    // sectionTitle is still its empty initial value at this point, so both footer labels receive
    // empty text.
    valueText.setText                 ( sectionTitle                                   );

    valueText.setVisibility           ( View.GONE                                      );

    TextView footerText2 =(TextView )lev_grid.findViewById(R.id.lastUpdateLabel )     ;

    footerText2.setText               ( sectionTitle                                   );

    footerText2.setVisibility         ( View.GONE                                      );

    footerPanel  = (LinearLayout   ) lev_grid.findViewById(R.id.footerPanel )         ;

    footerPanel.setVisibility         ( View.GONE                                      );

//-----------------------------------------------------------------------------------------------------------------------------------------
    statusPanel  = (RelativeLayout ) lev_grid.findViewById( R.id.fullStatusPanel )    ;

    // The status toggle, avatar and task text views are only looked up; their visibility and text
    // stay as the layout defines them.
    statusToggle = (ToggleButton   ) lev_grid.findViewById(R.id.taskStatusToggle )    ;

    avatar       = (ImageView      ) lev_grid.findViewById(R.id.memberAvatar     )    ;

    titleView    = (TextView       ) lev_grid.findViewById(R.id.taskTitle        )    ;

    subtitleView = (TextView       ) lev_grid.findViewById(R.id.taskSubtitle     )    ;

    metaView1    = (TextView       ) lev_grid.findViewById(R.id.taskMeta1        )    ;

    metaView2    = (TextView       ) lev_grid.findViewById(R.id.taskMeta2        )    ;

    metaView3    = (TextView       ) lev_grid.findViewById(R.id.taskMeta3        )    ;

    LinearLayout linearLayout1   = (LinearLayout) lev_grid.findViewById(R.id.fixedLine1 ) ;

    TextView labelE =(TextView)lev_grid.findViewById(R.id.labelE );

    labelE.setVisibility              ( View.GONE                                      );

    labelA = (TextView            ) lev_grid.findViewById(R.id.labelA      )  ;

    labelA.setVisibility              ( View.VISIBLE                                   );

    labelB = (TextView            ) lev_grid.findViewById(R.id.labelB      )  ;

    labelB.setVisibility              ( View.VISIBLE                                   );

    labelC = (TextView            ) lev_grid.findViewById(R.id.labelC      )  ;

    labelC.setVisibility              ( View.VISIBLE                                   );

    labelD = (TextView            ) lev_grid.findViewById(R.id.labelD      )  ;

    labelD.setVisibility              ( View.VISIBLE                                   );

    // The flag picks one of two sets of four label strings. labelE is shown only with the
    // alternate set and hidden otherwise.
    if ( m.useAlternateLabels ) 
    {
      labelE.setVisibility            ( View.VISIBLE                                   );
      labelA.    setText(h_res.getString(2131887693) )                                   ;
      labelC.    setText(h_res.getString(2131887680)) ;
      labelB.    setText(h_res.getString(2131887675)                 )                ;
      labelD.    setText(h_res.getString(2131887691)                 )                ;
    }

    else 
    {
      labelE .setVisibility           ( View.GONE                                      );
      labelA.    setText( h_res.getString( 2131887683 ) )                                ;
      labelC.    setText( h_res.getString( 2131887686 ) )                                ;
      labelB.    setText( h_res.getString( 2131887684 ) )                                ;
      labelD.    setText( h_res.getString( 2131887685 ) )                                ;
    }

    // removeAllViewsInLayout drops any earlier child views without requesting a layout pass, and
    // invalidate asks for a redraw. As a result, each icon slot starts empty but visible.
    slotD  = (LinearLayout ) lev_grid.findViewById(R.id.iconsSlot3 ) ;
    slotD.removeAllViewsInLayout      (                                                   );
    slotD.  setVisibility             (        View.VISIBLE                               );
    slotD.invalidate                  (                                                   );

    slotE  = (LinearLayout ) lev_grid.findViewById(R.id.iconsSlot4 ) ;
    slotE.removeAllViewsInLayout      (                                                   );
    slotE.  setVisibility             (        View.VISIBLE                               );
    slotE.  invalidate                (                                                   );


    slotF  = (LinearLayout ) lev_grid.findViewById(R.id.iconsSlot6 ) ;
    slotF.removeAllViewsInLayout      (                                                    );
    slotF.  setVisibility             (        View.VISIBLE                                );
    slotF.  invalidate                (                                                    );

    slotG  = (LinearLayout ) lev_grid.findViewById(R.id.iconsSlot5 ) ;
    slotG.removeAllViewsInLayout      (                                                    );
    slotG.  setVisibility             (        View.VISIBLE                                );
    slotG.  invalidate                (                                                    );

    LinearLayout tableRow       = (LinearLayout ) lev_grid.findViewById(R.id.fullMemberRow  );

    tableRow.     setOnClickListener       (    new ToggleResetListener                 (0));

    // The count status starts visible with a fixed resource string until other code replaces it.
    countView = (TextView            ) lev_grid.findViewById(R.id.taskCountStatus )    ;

    countView.  setVisibility        (        View.VISIBLE                               );
    countView.  setText            (h_res.getString(2131887694)                         );

    slotH  = (LinearLayout ) lev_grid.findViewById(R.id.iconsSlot1 ) ;
    slotH.removeAllViewsInLayout     (                                                    );
    slotH.  setVisibility            (        View.VISIBLE                                );
    slotH.  invalidate               (                                                    );

    // The empty-state text starts visible with its resource string.
    emptyView = (TextView            ) lev_grid.findViewById(R.id.empty )              ;
    emptyView.  setVisibility        (        View.VISIBLE                                );
    emptyView.  setText            (  h_res.getString( 2131887674 )                       );

    slotI  = (LinearLayout ) lev_grid.findViewById(R.id.iconsSlot2 ) ;
    slotI.removeAllViewsInLayout     (                                                    );
    slotI.  setVisibility            (        View.VISIBLE                                );
    slotI.  invalidate               (                                                    );

    detailPanel   . invalidate       (                                                    );


    summaryRow     .   setVisibility ( View.GONE                                          );

    sectionTitle                     =    ""                                               ;
  } // end constructor

/**
 * Expands only when the host section's version is at least the owner's sync version. For example,
 * section version 4 against sync version 5 calls reload, and none of the expand steps run.
 */
public void startLoading() 
  {

    Lev_ThisApplication m = owner.application                                         ;
    // outdated section data is reloaded instead of expanded
    if(host.sectionState.version < owner.syncState.getVersion())           {        owner.reload();}

    else 
    {
        // The owner is told first, before this view marks itself shown and changes any panel.
        owner                             . beginExpand                             ();
        sectionsShown = true ;
            // Switches the busy indicator on; nothing in this method switches it off again.
            m.busyIndicator              . setBusy        ( true                          );

            memberPanel      .      setVisibility  ( View.VISIBLE                      );
            detailPanel      .      setVisibility  ( View.VISIBLE                      );

            Lev_ThisApplication .   adjustLayout   ( memberPanel                       );

        ViewGroup . LayoutParams lp = memberPanel.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the member panel sizes to its content.
            // Passing the params back through setLayoutParams makes the view lay out again with
            // the new height.
            lp.height=-2;
            memberPanel.setLayoutParams   (                  lp                    );

            checked = true;
            TabPageGroup t  = owner.tabPageGroup    ;
            // The task runs on its own thread, and this method does not wait for it. The adapter
            // refresh and updateVisibility below can therefore run before or while the task works.
            new Thread( new TabPageGroupTask( t, 7 ) ).start();
            host.taskAdapter      .notifyChanged     ( /* */);

             // Because the detail panel was made visible above, updateVisibility takes its first
             // branch and hides the action buttons, panels and labels.
             updateVisibility                                   ( );
        } 
  } // end startLoading


/**
 * Has two states. With the detail panel visible, every action control and label is hidden.
 * Otherwise the expand button and action panel show, and the add button and top panel show only
 * when pendingCount is above zero. The remove button, bottom panel, expand label and hint label
 * end hidden in both branches.
 */
public void updateVisibility() { 

   if (detailPanel.getVisibility() == View.VISIBLE ) 
   { 
       addButton         . setVisibility  ( View.GONE                                 );
       removeButton      . setVisibility  ( View.GONE                                 );
       expandButton      . setVisibility  ( View.GONE                                 );
       actionPanel       . setVisibility  ( View.GONE                                 );
       panelTop          . setVisibility           ( View.GONE                        );
       panelBottom       . setVisibility  ( View.GONE                                 );
       expandLabel       . setVisibility           ( View.GONE                        );
       int               listState        =  pendingCount < 0L ? -1 : pendingCount == 0L ? 0 : 1;
       hintLabel         . setVisibility           ( View.GONE                        );
   } 
   
   else
   {
       expandLabel       . setVisibility           ( View.GONE                        );
       hintLabel         . setVisibility           ( View.GONE                        );
       expandButton      . setVisibility           (View.VISIBLE                      );
       actionPanel       . setVisibility           ( View.VISIBLE                     );
       
       // A pendingCount of 0, or any negative value, goes to the else branch, which hides the add
       // button and the top panel.
       if (pendingCount > 0) 
       {
           addButton     . setVisibility  (View.VISIBLE                               );
           removeButton  . setVisibility  (View.GONE                                  );
           panelTop      . setVisibility  (View.VISIBLE                               );
       }

       else 
       {   
           addButton     . setVisibility  (View.GONE                                  );
           removeButton  . setVisibility  (View.GONE                                  );
           panelTop      . setVisibility  (View.GONE                                  );
       }

       panelBottom       . setVisibility  (View.GONE                                  );
   }
    
} // end updateVisibility

} // end GroupSectionTasksView
