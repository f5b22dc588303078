package com.zalnerex.hd.casino.states.sub;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.zalnerex.hd.casino.core.ColorIdol;
import com.zalnerex.hd.casino.core.Documents;
import com.zalnerex.hd.casino.objects.ScrollPane;
import com.zalnerex.hd.casino.objects.TextArea;
import com.zalnerex.hd.casino.states.ChoiceState;
import com.zalnerex.hd.casino.utils.FontFactory;
import com.zalnerex.hd.impl.Game;
import com.smartfoxserver.v2.entities.data.ISFSObject;
import com.smartfoxserver.v2.entities.data.SFSObject;

/**
 * This state builds a help board with rules, terms-of-use and comment tabs, shown on frontStage.
 */
public class ChoiceRoomState extends ChoiceState {

	/**
	 * There is one arrow and one highlight image, shared by all rule buttons and moved between
	 * them on click.
	 */
	private Image bgRuleSelect, checkedButtonRule;
	private Label gameRuleTitleLabel;
	private Label clauseContentLabel;

	  private Table helpBoard; 
	  private Table guideTable; 
	  private Table gameRulesTable; 
	  private Table clausesTable;
	  private Table commentsTable;
	 
	  private Table listRuleButtonsContainer;
	  private TextButton    gameRulesTab,
			        clausesTab,
			        commentsTab;
	  private Label gameRuleContentLabel;
	  private TextField     commentSubjectField;
	  private TextArea      commentContentArea;
	  private Button        closeHelpButton;
	  /**
	   * These buttons select which rule text the rules tab shows.
	   */
	  private Button		maubinhRuleButton, 
			        samRuleButton,
	  						liengRuleButton, 
			        xitoRuleButton,
	  						bacayRuleButton, 
			        tldlRuleButton,
	  						pokerRuleButton, 
			        talaRuleButton,
	  						tlmnRuleButton;
	 
	  private Button        commentsOkButton;
	  private TextureRegion background; 


  /**
   * Create help board
   */
  private void initHelpBoard(){
      // The board and all its widgets are built only on the first call. Later calls reuse them as
      // they were left, including typed comment text and the selected tab and rule.
      if (helpBoard == null){
          helpBoard = new Table();
          // Returning true from touchDown claims every touch that lands on the board, so taps on
          // it never reach actors behind it.
          helpBoard.addListener(new ClickListener() {
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  // touch is captured
                  return true;
              }
          });
          // Scale and alpha actions on this board only show on screen because transform is
          // enabled. Without it, a Group draws its children unscaled, and the open and close
          // animations would not be visible.
          helpBoard.setTransform(true);

          // create background
          Image background = new Image(loader.assignRegion("bigbg"));
          helpBoard.addActor(background);
          // The board is centered on the virtual screen, then raised 20 units. For example, a
          // width of 800 and a background 760 wide give x = 20.
          helpBoard.setPosition((Game.VIRTUAL_WIDTH  - background.getWidth()) / 2f,
                                (Game.VIRTUAL_HEIGHT - background.getHeight()) / 2f + 20);
          // The origin sits at the background's center, so scaleTo grows and shrinks the board
          // around its middle rather than its bottom-left corner.
          helpBoard.setOrigin(   background.getWidth()/ 2f,
                                background.getHeight() / 2f);

          // close help board button
          closeHelpButton = new Button(new TextureRegionDrawable(loader.assignRegion("close_board")),
                  null);
          // The button is aligned to the background's right edge and overhangs it by 5 units.
          closeHelpButton.setPosition(   background.getWidth() - closeHelpButton.getWidth() + 5,
                                       0);
          closeHelpButton.addListener(new ClickListener() {
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  // Only button 0 is accepted. Returning true is what makes touchUp reach this
                  // listener. touchUp does not call super and closes the board wherever the
                  // pointer is released.
                  if (button == 0){
                      closeHelpButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                      return true;
                  }
                  return false;
              }
              @Override
              public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                  closeHelpButton.setColor(1f, 1f, 1f, 1f);
                  marquee.setVisible(false);
                  // Clearing first drops any animation still running. Scale reaches 0 after 0.4s
                  // and alpha reaches 0 after 0.6s, so the board stays on the stage but cannot be
                  // seen.
                  helpBoard.clearActions();
                  helpBoard.addAction(Actions.parallel(
                                          Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                                          Actions.alpha(0f, 0.6f, Interpolation.fade)));
              }
          });

          // tabs
          TextButton.TextButtonStyle txtBtStyle = new TextButton.TextButtonStyle();
          txtBtStyle.font = FontFactory.getFont22();
          // Unchecked tab text is white at 30% alpha. The same dimming is used for the placeholder
          // text of the comment fields.
          txtBtStyle.fontColor = new Color(1,1,1,0.3f);
          txtBtStyle.checkedFontColor = ColorIdol.colorCobanIdol;
          txtBtStyle.up = new TextureRegionDrawable(loader.assignRegion("large_tab_unselect"));
          txtBtStyle.down = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));
          txtBtStyle.checked = new TextureRegionDrawable(loader.assignRegion("large_tab_select"));

          int startPosX = 24;
          int startPosY = 24;
          gameRulesTab = new TextButton("",txtBtStyle);
          Image imgGameRule = new Image(loader.assignRegion("luat_choi"));
          imgGameRule.setPosition(gameRulesTab.getWidth()/2f - imgGameRule.getWidth()/2f,
        		  						gameRulesTab.getHeight()/2f - imgGameRule.getHeight()/2f);
          gameRulesTab.addActor(imgGameRule);
          gameRulesTab.addListener(new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                  // Each tab shows exactly one of the four tables and hides the other three. Any
                  // new tab must hide every other table in the same way.
                  guideTable.setVisible(false);
                  gameRulesTable.setVisible(true);
                  clausesTable.setVisible(false);
                  commentsTable.setVisible(false);
              }
          });
          gameRulesTab.setPosition(startPosX, startPosY);
          // The checked tab must match the visible table. The rules table starts visible, while
          // the clauses and comments tables are hidden further down.
          gameRulesTab.setChecked(true);
          helpBoard.addActor(gameRulesTab);

          clausesTab = new TextButton("",txtBtStyle);
          Image imgClauses = new Image(loader.assignRegion("dieu_khoan_su_dung"));
          // This centers the image using gameRulesTab's size. That only lines up because all three
          // tabs share txtBtStyle and so have the same size.
          imgClauses.setPosition(gameRulesTab.getWidth()/2f - imgClauses.getWidth()/2f,
  													gameRulesTab.getHeight()/2f - imgClauses.getHeight()/2f);
          clausesTab.addActor(imgClauses);
          clausesTab.addListener(new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                  guideTable.setVisible(false);
                  gameRulesTable.setVisible(false);
                  clausesTable.setVisible(true);
                  commentsTable.setVisible(false);
              }
          });
          // The tabs sit at x = 24, 262 and 500, so they are 238 units apart.
          clausesTab.setPosition(262, startPosY);
          helpBoard.addActor(clausesTab);

          commentsTab = new TextButton("",txtBtStyle);
          Image imgComments = new Image(loader.assignRegion("gop_y"));
          imgComments.setPosition(gameRulesTab.getWidth()/2f - imgComments.getWidth()/2f,
								gameRulesTab.getHeight()/2f - imgComments.getHeight()/2f);
          commentsTab.addActor(imgComments);
          commentsTab.addListener(new ClickListener() {
              @Override
              public void clicked(InputEvent event, float x, float y) {
                  guideTable.setVisible(false);
                  gameRulesTable.setVisible(false);
                  clausesTable.setVisible(false);
                  commentsTable.setVisible(true);
              }
          });
          commentsTab.setPosition(500, startPosY);
          helpBoard.addActor(commentsTab);

          // The group keeps exactly one tab checked, so clicking the checked tab again does not
          // uncheck it. The buttons hold a reference to the group, which keeps it alive without a
          // field.
          new ButtonGroup<TextButton>(gameRulesTab, clausesTab, commentsTab);

          // tab contents
          // guide table
          guideTable = new Table();
          Label.LabelStyle  txtStyle = new Label.LabelStyle(FontFactory.getFont20(), Color.WHITE);

          // game rules table
          gameRulesTable = new Table();
          Image gameRuleBackground = new Image(loader.assignRegion("bigInnerbg2"));
          gameRulesTable.addActor(gameRuleBackground);
          // The table is centered horizontally inside the board, with its top edge 25 units below
          // the board's top. The clauses table uses 25 and the comments table uses 35.
          gameRulesTable.setPosition((background.getWidth()  - gameRuleBackground.getWidth()) / 2f,
                  				background.getHeight() - gameRuleBackground.getHeight() - 25);

          //game rule
          checkedButtonRule = new Image(loader.assignRegion("arrowRule"));
          bgRuleSelect = new Image(loader.assignRegion("bg_select_rule"));
          Image imgNext =  new Image(loader.assignRegion("next_btn"));
          Image imgPre = new Image(loader.assignRegion("next_btn"));
          // The same region is mirrored for the previous arrow. A scale of -1 flips it around its
          // origin, which defaults to the left edge, so it draws to the left of its x position of
          // 30.
          imgPre.setScaleX(-1);
          
          gameRulesTable.addActor(imgNext);
          gameRulesTable.addActor(imgPre);
          
          // Negative y values place the arrows below the table's origin. The list pane below them
          // is also offset, to y = -120.
          imgPre.setPosition(30, -80);
          imgNext.setPosition(690, -80);
            
          helpBoard.addActor(gameRulesTable);

          listRuleButtonsContainer = new Table();
          listRuleButtonsContainer.align(Align.bottom);
          final ScrollPane listRuleButtonsScroll = new ScrollPane(listRuleButtonsContainer);
          listRuleButtonsScroll.setBounds(40 ,-120 ,640,300);
          // The flags are (x, y), so this pane scrolls horizontally only. The content pane below
          // scrolls vertically only.
          listRuleButtonsScroll.setScrollingDisabled(false, true);
          // This runs on every event that reaches the pane, not once per frame. At either end only
          // that end's arrow is hidden, and both arrows are shown again only while the scroll is
          // strictly between 0 and 1. Returning true marks each event as handled.
          listRuleButtonsScroll.addListener(new EventListener() {
			@Override
			public boolean handle(Event event) {
				if(listRuleButtonsScroll.getScrollPercentX() <= 0){
					imgPre.setVisible(false);
				}else if(listRuleButtonsScroll.getScrollPercentX() >= 1){
					imgNext.setVisible(false);
				}else {
					imgPre.setVisible(true);
					imgNext.setVisible(true);
				}
				return true;
			}
		});      

          gameRulesTable.addActor(listRuleButtonsScroll);
          
          // Each rule button shows its own title and Documents entry. It then re-parents the
          // single shared arrow and highlight onto itself, so only the last clicked button shows
          // them. The title text and the Documents index belong together and must be changed as a
          // pair.
          maubinhRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-maubinh")));
          maubinhRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  			      gameRuleTitleLabel.setText("LUẬT CHƠI MẬU BINH");  
  		          gameRuleContentLabel.setText(Documents.getRule(8));
  		          checkedButtonRule.remove();
  		          maubinhRuleButton.addActor(checkedButtonRule);
  		          // The position is relative to the new parent. The arrow is centered horizontally
  		          // and sits 10 units above the button's top. For example, with a button 100 wide
  		          // and an arrow 20 wide, x = 50 - 10 = 40.
  		          checkedButtonRule.setPosition(maubinhRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, maubinhRuleButton.getHeight()+10);
  		          bgRuleSelect.remove();
  		          maubinhRuleButton.addActor(bgRuleSelect);
  		          bgRuleSelect.setPosition(maubinhRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, maubinhRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          	
          });
          
          samRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-sam")));
          samRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  			      gameRuleTitleLabel.setText("LUẬT CHƠI SÂM");  
  		          gameRuleContentLabel.setText(Documents.getRule(7));
  		          
  		          checkedButtonRule.remove();
  		          samRuleButton.addActor(checkedButtonRule);
  		          checkedButtonRule.setPosition(samRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, samRuleButton.getHeight()+10);
  		          bgRuleSelect.remove();
  		          samRuleButton.addActor(bgRuleSelect);
  		          bgRuleSelect.setPosition(samRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, samRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          liengRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-lieng")));
          liengRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI LIÊNG");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(6));
  	  	          
  	  	          checkedButtonRule.remove();
  	  	          liengRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(liengRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, liengRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          liengRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(liengRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, liengRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          xitoRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-xito")));
          xitoRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI XÌ TỐ");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(5));

  	  	          checkedButtonRule.remove();
  	  	          xitoRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(xitoRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, xitoRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          xitoRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(xitoRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, xitoRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          bacayRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-bacay")));
          bacayRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI BA CÂY");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(3));

  	  	          checkedButtonRule.remove();
  	  	          bacayRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(bacayRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, bacayRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          bacayRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(bacayRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, bacayRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          tldlRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tldl")));
          tldlRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN ĐẾM LÁ");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(2));

  	  	          checkedButtonRule.remove();
  	  	          tldlRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(tldlRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, tldlRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          tldlRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(tldlRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, tldlRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          pokerRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-poker")));
          pokerRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI POKER");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(4));

  	  	          checkedButtonRule.remove();
  	  	          pokerRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(pokerRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, pokerRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          pokerRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(pokerRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, pokerRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          talaRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tala")));
          talaRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI TÁ LẢ");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(0));
  	  	          
  	  	          checkedButtonRule.remove();
  	  	          talaRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(talaRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, talaRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          talaRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(talaRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, talaRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          tlmnRuleButton = new Button(new TextureRegionDrawable(loader.assignRegion("icon-tlmn")));
          tlmnRuleButton.addListener(new ClickListener(){

  			@Override
  			public void clicked(InputEvent event, float x, float y) {
  	  		      gameRuleTitleLabel.setText("LUẬT CHƠI TIẾN LÊN MIỀN NAM");  
  	  	          gameRuleContentLabel.setText(Documents.getRule(10));

  	  	          checkedButtonRule.remove();
  	  	          tlmnRuleButton.addActor(checkedButtonRule);
  	  	          checkedButtonRule.setPosition(tlmnRuleButton.getWidth()/2f-checkedButtonRule.getWidth()/2f, tlmnRuleButton.getHeight()+10);
  	  	          bgRuleSelect.remove();
  	  	          tlmnRuleButton.addActor(bgRuleSelect);
  	  	          bgRuleSelect.setPosition(tlmnRuleButton.getWidth()/2f-bgRuleSelect.getWidth()/2f, tlmnRuleButton.getHeight()/2f-bgRuleSelect.getHeight()/2f);
  			}
          
          });
          
          // Only one rule button can be checked at a time, under the same single-selection rule as
          // the tabs.
          new ButtonGroup<Button>(talaRuleButton, pokerRuleButton, tldlRuleButton, bacayRuleButton, xitoRuleButton, liengRuleButton, samRuleButton, maubinhRuleButton, tlmnRuleButton);
          
          // These starting values match what talaRuleButton's handler sets, so the rules tab shows
          // text before any rule button is clicked.
          gameRuleTitleLabel = new Label("LUẬT CHƠI TÁ LẢ",txtStyle);
          gameRuleContentLabel = new Label(Documents.getRule(0), txtStyle);
          gameRuleContentLabel.setAlignment(Align.topLeft);
          // A fixed width plus wrapping lets the label's height grow with the text. The pane is
          // also 660 wide, so only vertical overflow can happen, and that is the only axis left
          // scrollable.
          gameRuleContentLabel.setWidth(660);
          gameRuleContentLabel.setWrap(true);
          final ScrollPane gameRuleContentScroll = new ScrollPane(gameRuleContentLabel);
          gameRuleContentScroll.setBounds(20, 6, 660, 205);
          gameRuleContentScroll.setScrollingDisabled(true, false);
          gameRulesTable.addActor(gameRuleContentScroll);


          // clauses table
          clausesTable = new Table();
          Image clauseBackground = new Image(loader.assignRegion("bigInnerbg"));
          clausesTable.addActor(clauseBackground);
          clausesTable.setPosition((background.getWidth()  - clauseBackground.getWidth()) / 2f,
                                    background.getHeight() - clauseBackground.getHeight() - 25);
          clauseContentLabel = new Label(Documents.getClauseOfUse(), txtStyle);
          clauseContentLabel.setAlignment(Align.topLeft);
          clauseContentLabel.setWidth(660);
          clauseContentLabel.setWrap(true);
          final ScrollPane clauseContentScroll = new ScrollPane(clauseContentLabel);
          clauseContentScroll.setBounds(20, 15, 660, 310);
          clauseContentScroll.setScrollingDisabled(true, false);
          clausesTable.addActor(clauseContentScroll);
          clausesTable.setVisible(false);
          helpBoard.addActor(clausesTable);

          // comments table
          commentsTable = new Table();
          Image commentBackground = new Image(loader.assignRegion("background_comments"));
          commentsTable.addActor(commentBackground);
          commentsTable.setPosition((background.getWidth()  - commentBackground.getWidth()) / 2f,
                                     background.getHeight() - commentBackground.getHeight() - 35);
          TextField.TextFieldStyle txtFieldStyle = new TextField.TextFieldStyle();
          txtFieldStyle.font = FontFactory.getFont22();
          txtFieldStyle.fontColor = Color.WHITE;
          txtFieldStyle.messageFont = FontFactory.getFont22();
          txtFieldStyle.messageFontColor = new Color(1,1,1,0.3f);
          commentSubjectField = new TextField("",txtFieldStyle);
          commentSubjectField.setMessageText("Chủ đề");
          commentSubjectField.setBounds(23, 0, 640, 48);
          commentSubjectField.setOnscreenKeyboard(parent.getVirtualKeyboard());
          commentSubjectField.addListener(new ClickListener(){
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  // The field is registered with the shared virtual keyboard on every touch, so
                  // typing goes to whichever field was touched last.
                  parent.getVirtualKeyboard().registerTextField(commentSubjectField,0,0);
                  return true;
              }
          });
          commentsTable.addActor(commentSubjectField);
          commentContentArea = new TextArea("",txtFieldStyle);
          commentContentArea.setMessageText("Nội dung");
          commentContentArea.setBounds(23, 65, 640, 200);
          commentContentArea.setOnscreenKeyboard(parent.getVirtualKeyboard());
          commentContentArea.addListener(new ClickListener(){
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  parent.getVirtualKeyboard().registerTextField(commentContentArea,0,1);
                  return true;
              }
          });
          commentsTable.addActor(commentContentArea);
          commentsOkButton = new Button(new TextureRegionDrawable(loader.assignRegion("button_ok_up")),
                                        null);
          commentsOkButton.setPosition(background.getWidth()/2f - commentsOkButton.getWidth()/2f , 270);
          commentsOkButton.addListener(new ClickListener(){
              @Override
              public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                  if (button == 0){
                      commentsOkButton.setColor(0.8f, 0.8f, 0.8f, 1f);
                      return true;
                  }
                  return false;
              }
              @Override
              public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                  commentsOkButton.setColor(1f, 1f, 1f, 1f);
                  String title   = commentSubjectField.getText();
                  String content = commentContentArea.getText();
                  // The content must be non-empty, but the subject may be blank. A null subject
                  // becomes "" so the object always carries both keys.
                  if (content != null && content.length() > 0){
                      if (title == null)
                          title = "";
                      ISFSObject sfsObject = SFSObject.newInstance();
                      sfsObject.putUtfString("title", title);
                      sfsObject.putUtfString("content", content);
                      connector.send("feed_back", sfsObject, true);
                      // The fields are cleared only after a send. When the content is empty, the
                      // board stays open and whatever was typed is kept.
                      commentSubjectField.setText("");
                      commentContentArea.setText("");
                      marquee.setVisible(false);
                      helpBoard.clearActions();
                      helpBoard.addAction(Actions.parallel(
                                              Actions.scaleTo(0f, 0f, 0.4f, Interpolation.swingIn),
                                              Actions.alpha( 0f, 0.6f, Interpolation.fade)));
                      // The toast is shown after the board starts closing.
                      toast("Cảm ơn bạn đã góp ý!");
                  }else{
                      toast("Bạn chưa nhập nội dung góp ý!");
                  }
              }
          });
          commentsTable.addActor(commentsOkButton);
          commentsTable.setVisible(false);
          helpBoard.addActor(commentsTable);

          // add close help board button
          helpBoard.addActor(closeHelpButton);
      }
      // Clearing actions first stops an unfinished close animation from overwriting the scale of 0
      // on a later frame. Every call resets the scale, including the first one, so the board
      // starts collapsed.
      helpBoard.clearActions();
      helpBoard.setScale(0f);
      // The board is added to frontStage on every call.
      frontStage.addActor(helpBoard);
      
      // This runs on every call, after all rule buttons and labels exist.
      initGameRule();
  }
 
}
